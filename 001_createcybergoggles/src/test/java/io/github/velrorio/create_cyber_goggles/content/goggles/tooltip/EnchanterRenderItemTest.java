/*
 * Looks at a Blaze Enchanter holding two items and captures the goggle overlay's drawn items with
 * GoggleOverlayDraw. It does this once idle and once after a single tick, and compares the first
 * drawn stack with the held one.
 */
package io.github.velrorio.create_cyber_goggles.content.goggles.tooltip;

import static io.github.velrorio.create_cyber_goggles.HostWorld.lookAt;
import static io.github.velrorio.create_cyber_goggles.HostWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import plus.dragons.createenchantmentindustry.common.processing.enchanter.BlazeEnchanterBlockEntity;

/**
 * The goggle overlay of a Blaze Enchanter shows the enchanted result while it works, else the item it holds.
 */
class EnchanterRenderItemTest {
    @Test
    void overlayShowsResultWhileActiveAndHeldItemWhenIdle() {
        Item book = new Item(new Item.Properties());
        BlazeEnchanterBlockEntity enchanter = place(BlazeEnchanterBlockEntity::new);
        enchanter.setHeldItem(new ItemStack(book, 2));
        lookAt(enchanter, true);

        // Each GoggleOverlayDraw renders a fresh frame. The first stack it records is the panel's
        // item, here the held book with its count of 2.
        ItemStack idle = new GoggleOverlayDraw().items.get(0);
        assertEquals(book, idle.m_41720_());
        assertEquals(2, idle.m_41613_());
        assertFalse(idle.m_41793_());

        // One tick starts the work, after which the panel's stack differs from the held stack, as
        // the last check shows.
        enchanter.tick();
        ItemStack active = new GoggleOverlayDraw().items.get(0);
        assertEquals(book, active.m_41720_());
        assertTrue(active.m_41793_());
        // The held item itself stays as it is until the enchanting is done.
        assertFalse(enchanter.getHeldItem().m_41793_());
    }
}
