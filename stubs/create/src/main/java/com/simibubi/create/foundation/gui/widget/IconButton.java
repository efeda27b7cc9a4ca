// Stand-in for com.simibubi.create.foundation.gui.widget.IconButton, not the real class: an 18x18 button
// with an icon (a blank placeholder here) and a tooltip, running its callback when clicked.
package com.simibubi.create.foundation.gui.widget;

import com.simibubi.create.foundation.gui.AllIcons;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class IconButton extends AbstractWidget {
    private @Nullable Runnable callback;
    private @Nullable Component toolTip;

    /**
     * The icon argument is dropped in this stub, unlike Create's IconButton, which keeps and draws
     * it; here renderWidget only fills a grey square.
     */
    public IconButton(int x, int y, AllIcons icon) {
        super(x, y, 18, 18, Component.empty());
    }

    public IconButton withCallback(Runnable callback) {
        this.callback = callback;
        return this;
    }

    public void setToolTip(Component toolTip) {
        this.toolTip = toolTip;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        if (callback != null) callback.run();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        boolean hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        graphics.fill(x, y, x + width, y + height, hovered ? 0xFF8A8A8A : 0xFF5A5A5A);
        if (hovered && toolTip != null) graphics.drawString(Minecraft.getInstance().font, toolTip, mouseX + 8, mouseY - 8, 0xFFFFFF, true);
    }
}
