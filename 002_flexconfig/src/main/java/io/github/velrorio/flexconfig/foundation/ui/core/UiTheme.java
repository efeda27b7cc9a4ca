/*
 * Static palette of packed ARGB colours and integer layout sizes for the UI, plus two helpers that
 * derive colours from them. fadeToward blends a colour's RGB toward or away from a surface colour,
 * and mulAlpha scales only its alpha byte. Every member is static, so callers read it directly
 * without an instance.
 */
package io.github.velrorio.flexconfig.foundation.ui.core;

import net.minecraft.util.Mth;

public class UiTheme {
    /**
     * Colours keep alpha in the top byte; every colour here is fully opaque (0xFF) except
     * BACKDROP_TOP and SHADOW, which are partly transparent.
     */
    public static final int BACKDROP_TOP = 0x8C000000;
    public static final int SHADOW = 0x59000000;
    public static final int WINDOW_EDGE = 0xFF1E1E1F;
    public static final int TITLEBAR = 0xFFE4E6E6;
    public static final int TITLEBAR_EDGE = 0xFFB1B2B5;
    public static final int TITLE_INK = 0xFF1E1E1F;
    public static final int ICON_INK = 0xFF5A5C60;

    public static final int PANEL = 0xFF48494A;
    public static final int SIDEBAR = 0xFF313233;

    public static final int BORDER = 0xFF1E1E1F;
    public static final int BORDER_LIGHT = 0xFFA8A8AE;
    public static final int SEP = 0xFF323334;
    public static final int SEP_DARK = 0xFF28292A;
    public static final int GROOVE_LIGHT = 0xFF5A5B5C;
    public static final int WELL = 0xFF1F2021;
    public static final int OUTLINE = 0xFFA8A8AE;

    public static final int TEXT = 0xFFFFFFFF;
    public static final int TEXT_2 = 0xFFD4D4D4;
    public static final int TEXT_3 = 0xFFBDBDBD;
    public static final int MUTED = 0xFFD4D4D4;
    public static final int DISABLED = 0xFF7E7F80;

    public static final int DANGER = 0xFFC23B30;
    public static final int DANGER_LIGHT = 0xFFD0453A;
    public static final int DANGER_DEPTH = 0xFF5E1A14;

    public static final int LOCKED = 0xFF7E7F80;

    public static final int ROW_HOVER = 0xFF505152;
    public static final int ROW_PRESS = 0xFF3C3D3E;

    public static final int TRACK_LIGHT = 0xFF3A3B3C;
    public static final int SECONDARY_FACE = 0xFFD0D1D4;
    public static final int SECONDARY_TOP = 0xFFE3E4E6;
    public static final int SECONDARY_SHINE = 0xFFF7F7F9;
    public static final int SECONDARY_LIP = 0xFF58585A;
    public static final int SECONDARY_HOVER = 0xFFDFE0E2;
    public static final int SECONDARY_PRESSED = 0xFFBDBEC1;

    public static final int ROW_HEIGHT = 34;
    public static final int ROW_GAP = 0;
    public static final int SECTION_HEIGHT = 22;
    public static final int GROUP_HEIGHT = 22;
    public static final int CONTROL_HEIGHT = 16;
    public static final int CONTROL_WIDTH = 110;
    public static final int ACTION_SIZE = 16;
    public static final int GAP = 4;
    public static final int INDENT = 8;
    public static final int PADDING = 6;
    public static final int HEADER_HEIGHT = 22;
    public static final int SCROLLBAR_WIDTH = 8;

    /**
     * With the MAX_ pair below, this bounds the panel to 400..640 wide and 240..384 high, and each
     * minimum stays below its maximum.
     */
    public static final int MIN_PANEL_WIDTH = 400;
    public static final int MIN_PANEL_HEIGHT = 240;
    /** 设置界面的尺寸上限。 */
    public static final int MAX_PANEL_WIDTH = 640;
    public static final int MAX_PANEL_HEIGHT = 384;
    public static final int TAB_PITCH = 20;
    public static final int PAGE_HEADER = 24;
    /**
     * LEFT_MIN and LEFT_MAX give the range 120..176 for the left column.
     */
    public static final int LEFT_MIN = 120;
    public static final int LEFT_MAX = 176;

    /** 将颜色的 RGB 从 surface 按 amount 插值到 argb，保留 argb 的 alpha。 */
    public static int fadeToward(int argb, int surface, float amount) {
        // Clamping to 0..1 keeps each blended channel between the two source channels, so it stays
        // within 0..255 and cannot spill into a neighbouring byte when shifted.
        float t = Mth.clamp(amount, 0f, 1f);
        // Each channel is computed as surface + (argb - surface) * t. For example, argb red 200,
        // surface red 100 and t 0.25 give 100 + 100 * 0.25 = 125. t 0 yields the surface's channel
        // and t 1 yields argb's.
        int r = Math.round((surface >> 16 & 0xFF) + ((argb >> 16 & 0xFF) - (surface >> 16 & 0xFF)) * t);
        int g = Math.round((surface >> 8 & 0xFF) + ((argb >> 8 & 0xFF) - (surface >> 8 & 0xFF)) * t);
        int b = Math.round((surface & 0xFF) + ((argb & 0xFF) - (surface & 0xFF)) * t);
        // Only RGB is blended; the alpha byte comes straight from argb, and the surface's alpha is
        // ignored.
        return argb & 0xFF000000 | r << 16 | g << 8 | b;
    }

    /** 按 factor 缩放颜色的 alpha 通道。 */
    public static int mulAlpha(int argb, float factor) {
        // The unsigned shift reads alpha as 0..255. The clamped factor keeps the result within
        // that range, so a factor above 1 cannot brighten the alpha. For example, alpha 255 with
        // factor 0.5 gives round(127.5) = 128.
        int a = Math.round((argb >>> 24 & 0xFF) * Mth.clamp(factor, 0f, 1f));
        // RGB bits pass through unchanged, and only the top byte is replaced.
        return a << 24 | argb & 0x00FFFFFF;
    }

}
