// Stand-in for com.simibubi.create.content.equipment.goggles.GoggleOverlayRenderer, not the real class: each frame,
// while the player wears goggles and looks at a block entity with goggle information, that block's lines are drawn
// as a tooltip beside the crosshair, for the worn goggles.
package com.simibubi.create.content.equipment.goggles;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.phys.BlockHitResult;

public class GoggleOverlayRenderer {
    public static void renderOverlay(GuiGraphics graphics, float partialTicks) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing shows here without goggles, while Create also draws the lines of blocks with
        // hovering information when no goggles are worn.
        if (mc.f_91073_ == null || !(mc.f_91077_ instanceof BlockHitResult hit) || !GogglesItem.isWearingGoggles(mc.f_91074_))
            return;
        if (!(mc.f_91073_.m_7702_(hit.m_82425_()) instanceof IHaveGoggleInformation information)) return;
        List<Component> tooltip = new ArrayList<>();
        if (!information.addToGoggleTooltip(tooltip, mc.f_91074_.m_6047_()) || tooltip.isEmpty()) return;
        graphics.renderComponentTooltip(mc.f_91062_, tooltip, graphics.m_280182_() / 2 + 20, graphics.m_280206_() / 2,
                mc.f_91074_.m_6844_(EquipmentSlot.HEAD));
    }
}
