/*
 * Draws the item offered by the looked-at block entity just above the goggle panel, but only when
 * the panel is drawn as a tooltip for a goggles item. CCG subscribes this class to the Forge bus
 * only when Obscure Tooltips is absent. When it is present, the same method is reached from
 * another caller.
 */
package io.github.velrorio.create_cyber_goggles.content.goggles.tooltip;

import com.simibubi.create.content.equipment.goggles.GogglesItem;

import io.github.velrorio.create_cyber_goggles.api.ItemRenderable;
import io.github.velrorio.create_cyber_goggles.foundation.util.ClientUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Shows the render item of the looked-at block beside its goggle lines. Reached through Forge's tooltip pre event,
 * or, when Obscure Tooltips draws tooltips instead, through GuiGraphicsMixin.
 */
public class ItemTooltip {
    /**
     * Only the goggle panel, which is drawn as a tooltip for the worn goggles, gets the item, at its top-left
     * corner.
     */
    @SubscribeEvent
    public static void renderTooltipPre(RenderTooltipEvent.Pre event) {
        Minecraft mc = ClientUtil.mc;
        if (event.getItemStack().m_41720_() instanceof GogglesItem && mc.f_91073_ != null
                && mc.f_91077_ instanceof BlockHitResult hit
                && mc.f_91073_.m_7702_(hit.m_82425_()) instanceof ItemRenderable renderable) {
            // The y offset of -16 lifts the 16-pixel item so that it sits directly above the
            // tooltip's top-left corner.
            event.getGraphics().m_280480_(renderable.ccg$getItemStack(), event.getX(), event.getY() - 16);
        }
    }
}
