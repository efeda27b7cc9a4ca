/*
 * Repeats TooltipHookTest's frame for the case without Obscure Tooltips. One overlay frame of a
 * looked-at Blaze Enchanter must record one item and one pre event, and the enchanter's level line
 * must be the first text drawn.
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
 * Run with Obscure Tooltips left off the class path: Minecraft draws the goggle panel, and the hook runs through
 * Forge's pre event, once a draw.
 */
class TooltipHookWithoutObscureTooltipsTest {
    /**
     * Static so the static subscriber registered by class can count into it.
     */
    static int preEvents;

    @SubscribeEvent
    public static void countPre(RenderTooltipEvent.Pre event) {
        preEvents++;
    }

    @Test
    void hookRunsOnceThroughForgesPreEvent() {
        MinecraftForge.EVENT_BUS.register(TooltipHookWithoutObscureTooltipsTest.class);
        lookAt(place(BlazeEnchanterBlockEntity::new), true);
        // Reset after setup so only the draw below is counted.
        preEvents = 0;

        GoggleOverlayDraw draw = new GoggleOverlayDraw();
        assertEquals(1, draw.items.size());
        assertEquals(1, preEvents);
        // drawnText lists the frame's text in draw order, so this line is drawn before any other
        // text.
        assertEquals("Blaze Enchanter: level 1", draw.drawnText().get(0).text());
    }
}
