package io.github.velrorio.flexconfig.foundation.ui.core;

import io.github.velrorio.flexconfig.foundation.client.ClientUtil;

/**
 * The accessibility settings the UI honours itself.
 */
public class UiPrefs {

    /**
     * Recolour for the vanilla High Contrast option; returns the colour unchanged when it is off.
     * <p>
     * Near-grey colours go to black or white by brightness; coloured ones become yellow, red or
     * white depending on channel order. Alpha is kept.
     *
     * @param argb the colour being drawn, alpha included
     * @return the recoloured colour with the original alpha
     */
    public static int highContrastColor(int argb) {
        if (!ClientUtil.mc.options.highContrast().get()) return argb;
        int rgb = argb & 0x00FFFFFF;

        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        int mx = Math.max(r, Math.max(g, b)), mn = Math.min(r, Math.min(g, b));
        // Example: 0xFF808080 has spread 0 and max 128, so it turns white; 0xFF7F7F7F turns black.
        if (mx - mn < 30) { // near-grey: push to black or white
            rgb = mx < 128 ? 0x000000 : 0xFFFFFF;
            return (argb & 0xFF000000) | rgb;
        }

        // coloured: yellow for warm ordering, red for red-dominant, white otherwise
        rgb = (r >= g && g >= b) ? 0xFFD866
            : (r >= g && r >= b) ? 0xFF6B6B : 0xFFFFFF;
        // Red ≥ green ≥ blue gives yellow, red highest otherwise gives red, and green- or blue-led
        // colours give white.
        return (argb & 0xFF000000) | rgb;
    }

    /**
     * Whole-number UI zoom for the window size, clamped to 1..3:
     * <pre>
     *   320x180  → 1
     *   480x270  → 1
     *   853x480  → 1
     *   960x540  → 2
     *   1280x720 → 2
     *   1920x1080→ 3
     *   3840x1080→ 3
     * </pre>
     */
    public static int zoom(int guiWidth, int guiHeight) {
        // The smaller ratio decides: 1920x540 gives min(4, 2) = 2. Zero or tiny windows still get
        // 1.
        int z = (int) Math.floor(Math.min(guiWidth / 480.0, guiHeight / 270.0));
        return Math.clamp(z, 1, 3);
    }
}
