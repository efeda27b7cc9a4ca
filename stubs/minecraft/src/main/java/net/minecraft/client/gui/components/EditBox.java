// Stand-in for net.minecraft.client.gui.components.EditBox, not the real class: a one-line text field; characters
// typed while it has focus go at the end of its text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** setValue */
    public void m_94144_(String value) {
        this.value = value;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!isFocused() || !active) return false;
        // Any char is added at the end. There is no cursor, no length limit (the game's default is
        // 32) and no allowed-character check.
        value += codePoint;
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.drawString(font, Component.literal(font.plainSubstrByWidth(value, width - 8)), x + 4,
                y + (height - 8) / 2, 0xFFE0E0E0, true);
    }
}
