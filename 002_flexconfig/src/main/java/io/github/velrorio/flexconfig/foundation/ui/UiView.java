package io.github.velrorio.flexconfig.foundation.ui;

import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.NotNull;

/**
 * A view drawn and driven by a host screen.
 */
public interface UiView {
    void init();
    void resize();
    /**
     * partialTicks is the fraction of a game tick elapsed since the last tick.
     */
    void frame(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks);
    boolean input(ConfigInput event);
    void onClose();
    void onRemoved();
    void refresh();
    /**
     * An implementation may report true while its exit animation is still running.
     */
    boolean closed();
}
