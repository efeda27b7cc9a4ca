// Stand-in for net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent, not the real interface:
// one line of a tooltip; it draws through the stand-in GuiGraphics instead of a vertex buffer.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.FormattedCharSequence;

public interface ClientTooltipComponent {
    int getHeight();

    int getWidth(Font font);

    /** Draws the line with its top left at (x, y). */
    void renderText(Font font, int x, int y, GuiGraphics graphics);

    /** A line of text. */
    static ClientTooltipComponent create(FormattedCharSequence text) {
        return new ClientTooltipComponent() {
            @Override
            public int getHeight() {
                return 10;
            }

            @Override
            public int getWidth(Font font) {
                return font.width(text);
            }

            @Override
            public void renderText(Font font, int x, int y, GuiGraphics graphics) {
                graphics.drawString(font, text, x, y, 0xFFFFFFFF, true);
            }
        };
    }
}
