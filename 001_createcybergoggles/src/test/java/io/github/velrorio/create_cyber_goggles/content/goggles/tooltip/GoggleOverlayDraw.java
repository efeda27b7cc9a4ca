/*
 * Draws one frame of Create's goggle overlay into an off-screen 640 by 360 image at scale 1. It
 * records every stack passed to the item-drawing override, in draw order.
 */
package io.github.velrorio.create_cyber_goggles.content.goggles.tooltip;

import com.simibubi.create.content.equipment.goggles.GoggleOverlayRenderer;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/**
 * One frame of Create's goggle overlay, keeping the items drawn in it.
 */
class GoggleOverlayDraw extends GuiGraphics {
    final List<ItemStack> items = new ArrayList<>();

    GoggleOverlayDraw() {
        super(new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB), 1);
        // Runs after super returns, once the items list exists. Called from inside the super
        // constructor, the override would meet a null list, because field initialisers run only
        // after super.
        GoggleOverlayRenderer.renderOverlay(this, 0);
    }

    @Override
    public void m_280480_(ItemStack stack, int x, int y) {
        items.add(stack);
        super.m_280480_(stack, x, y);
    }
}
