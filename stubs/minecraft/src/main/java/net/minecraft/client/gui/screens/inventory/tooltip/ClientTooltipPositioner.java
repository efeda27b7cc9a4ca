// Stand-in for net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner, not the real
// interface: where a tooltip goes (the real one returns a JOML vector; here a Point).
package net.minecraft.client.gui.screens.inventory.tooltip;

import java.awt.Point;

@FunctionalInterface
public interface ClientTooltipPositioner {
    /** The top left corner of the tooltip's text. */
    Point positionTooltip(int screenWidth, int screenHeight, int mouseX, int mouseY, int width, int height);
}
