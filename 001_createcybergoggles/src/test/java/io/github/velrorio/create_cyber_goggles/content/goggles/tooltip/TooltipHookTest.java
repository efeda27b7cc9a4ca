/*
 * Registers a static counter for Forge's tooltip pre event, looks at a placed Blaze Enchanter and
 * draws one goggle overlay frame. It then checks that the frame produced one item and one pre
 * event.
 */
package io.github.velrorio.create_cyber_goggles.content.goggles.tooltip;

import static io.github.velrorio.create_cyber_goggles.HostWorld.lookAt;
import static io.github.velrorio.create_cyber_goggles.HostWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.Test;

import plus.dragons.createenchantmentindustry.common.processing.enchanter.BlazeEnchanterBlockEntity;

/**
 * With Obscure Tooltips drawing tooltips, Minecraft's tooltip code does not run, so GuiGraphicsMixin fires Forge's
 * pre event and the hook: the goggle panel still gets its item, once a draw.
 */
class TooltipHookTest {
    /**
     * Static because Forge's bus calls static subscriber methods when the class itself is
     * registered.
     */
    static int preEvents;

    @SubscribeEvent
    public static void countPre(RenderTooltipEvent.Pre event) {
        preEvents++;
    }

    @Test
    void hookRunsOnceThroughTheMixin() {
        MinecraftForge.EVENT_BUS.register(TooltipHookTest.class);
        lookAt(place(BlazeEnchanterBlockEntity::new), true);
        // Reset after placing and looking, so only the frame below is counted.
        preEvents = 0;

        GoggleOverlayDraw draw = new GoggleOverlayDraw();
        assertEquals(1, draw.items.size());
        assertEquals(1, preEvents);
    }
}
