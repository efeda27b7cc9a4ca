/*
 * Shows a ColorPickerView and passes itself to the view as the ConfigHost, so the view can call
 * guiWidth, guiHeight, shiftDown, accent and close through it. Changes to the selected colour go
 * to the IntConsumer given to the constructor. close() hands the stored parent screen to
 * ClientUtil.mc.m_91152_.
 */
package io.github.velrorio.flexconfig.foundation.client.screen;

import io.github.velrorio.flexconfig.api.menu.Accent;
import io.github.velrorio.flexconfig.foundation.client.ClientUtil;
import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.ui.ColorPickerView;
import io.github.velrorio.flexconfig.foundation.ui.ConfigHost;

import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.NotNull;

public class ColorPickerScreen extends MinecraftScreen implements ConfigHost {
    private final Screen parent;

    public ColorPickerScreen(Screen parent, int initialColor, boolean hasAlpha, IntConsumer onSelectionChanged) {
        super(Translation.COLOR_PICKER_TOOLTIP);
        this.parent = parent;
        // The parent is assigned before the view is built, so any host call made while the view is
        // being constructed, such as accent(), already sees it.
        setView(new ColorPickerView(this, initialColor, hasAlpha, onSelectionChanged));
    }

    @Override
    public int guiWidth() {
        return f_96543_;
    }

    @Override
    public int guiHeight() {
        return f_96544_;
    }

    @Override
    public boolean shiftDown() {
        return m_96638_();
    }

    @Override
    public void close() {
        ClientUtil.mc.m_91152_(parent);
    }

    @Override
    public Accent accent() {
        // The accent comes from the parent only when the parent is a ConfigScreen; any other
        // parent, including null, gets Accent.DEFAULT.
        return parent instanceof ConfigScreen<?, ?> configScreen ? configScreen.accent() : Accent.DEFAULT;
    }

    @Override
    public void m_6574_(@NotNull Minecraft minecraft, int width, int height) {
        // keep the parent screen's size in step with this one
        parent.m_6574_(minecraft, width, height);
        super.m_6574_(minecraft, width, height);
    }
}
