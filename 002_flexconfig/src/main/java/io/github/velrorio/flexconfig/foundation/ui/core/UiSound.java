/*
 * Plays the vanilla button click as a UI sound at a fixed quiet volume, with a pitch given by the
 * caller or 1 by default.
 */
package io.github.velrorio.flexconfig.foundation.ui.core;

import io.github.velrorio.flexconfig.foundation.client.ClientUtil;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

/**
 * UI one-shot sounds.
 */
public class UiSound {

    /** quiet click volume */
    private static final float VOLUME = 0.25f;

    public static void click() {
        click(1f);
    }

    public static void click(float pitch) {
        ClientUtil.mc.getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), pitch, VOLUME));
    }
}
