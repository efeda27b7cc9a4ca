/*
 * Tests the time-left goggle line added to Create Enchantment Industry's Blaze Enchanter and Blaze
 * Forger. Each block entity is placed through HostWorld and given an item, then ticked until part
 * of its work remains. The tests compare its goggle lines: the time line follows the machine's own
 * line only while enhancedInfo is on, and it is absent when nothing is in progress. The option is
 * restored after each test because the config is shared static state.
 */
package io.github.velrorio.create_cyber_goggles.compat.enchantmentIndustry;

import static io.github.velrorio.create_cyber_goggles.HostWorld.lines;
import static io.github.velrorio.create_cyber_goggles.HostWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.velrorio.create_cyber_goggles.CCG;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import plus.dragons.createenchantmentindustry.common.processing.enchanter.BlazeEnchanterBlockEntity;
import plus.dragons.createenchantmentindustry.common.processing.forger.BlazeForgerBlockEntity;

/**
 * The time left on the Blaze Enchanter and Blaze Forger follows their own goggle lines.
 */
class CEIGoggleEntriesTest {
    @AfterEach
    void restoreOption() {
        // Back to on, the default the other tests expect.
        CCG.config.goggles.enhancedInfo = true;
    }

    @Test
    void timeLeftFollowsTheOwnLinesWhileEnhancedInfoIsOn() {
        BlazeEnchanterBlockEntity enchanter = place(BlazeEnchanterBlockEntity::new);
        enchanter.setHeldItem(sword());
        // 41 ticks leave the enchanter the 160 ticks the expected line shows.
        for (int i = 0; i < 41; i++) enchanter.tick();
        BlazeForgerBlockEntity forger = place(BlazeForgerBlockEntity::new);
        forger.setHeldItem(sword());
        // One tick leaves the forger the 100 ticks shown below.
        forger.tick();

        // 160 ticks are 8 seconds; 100 ticks 5.
        assertEquals(List.of("Blaze Enchanter: level 1", "    Time left: 8 seconds"), lines(enchanter));
        assertEquals(List.of("Blaze Forger: Sword", "    Time left: 5 seconds"), lines(forger));

        CCG.config.goggles.enhancedInfo = false;
        // With the option off only the machines' own lines remain.
        assertEquals(List.of("Blaze Enchanter: level 1"), lines(enchanter));
        assertEquals(List.of("Blaze Forger: Sword"), lines(forger));
    }

    @Test
    void noTimeLineWithoutTimeLeft() {
        BlazeEnchanterBlockEntity idle = place(BlazeEnchanterBlockEntity::new);
        // No held item, so no time line.
        assertEquals(List.of("Blaze Enchanter: level 1"), lines(idle));

        BlazeForgerBlockEntity done = place(BlazeForgerBlockEntity::new);
        done.setHeldItem(sword());
        // The loop runs FORGE_TIME + 1 ticks, after which the forger shows empty and has no time
        // left.
        for (int i = 0; i <= BlazeForgerBlockEntity.FORGE_TIME; i++) done.tick();
        assertEquals(List.of("Blaze Forger: empty"), lines(done));
    }

    private static ItemStack sword() {
        // A fresh item whose stack shows as "Sword" in the forger's line.
        return new ItemStack(new Item(new Item.Properties())).m_41714_(Component.literal("Sword"));
    }
}
