package io.github.velrorio.flexconfig.api.menu;

import java.awt.Color;

/**
 * An accent colour and the tonal palette derived from it.
 *
 * <p>All values are ARGB. {@link #base} is the colour as given; the rest are derived by shifting its
 * HSB so every accent reads as a relative of the same hue.
 */
public class Accent {

    /** The built-in emerald accent. */
    public static final Accent DEFAULT = of(0xFF3C8527);

    private final int base;
    private final int lightest;
    private final int light;
    private final int bright;
    private final int strong;
    private final int darkest;
    private final int ink;
    private final int wash;

    private Accent(int base, int lightest, int light, int bright, int strong, int darkest, int ink, int wash) {
        this.base = base;
        this.lightest = lightest;
        this.light = light;
        this.bright = bright;
        this.strong = strong;
        this.darkest = darkest;
        this.ink = ink;
        this.wash = wash;
    }

    /** Build an accent from a base colour, deriving the rest of its palette. The alpha byte of {@code base} is ignored. */
    public static Accent of(int base) {
        // Forcing alpha to 0xFF ignores the caller's alpha and keeps base opaque. The masks below
        // then drop any sign bits the arithmetic shift carries in.
        base |= 0xFF000000;
        int red = base >> 16 & 0xFF;
        int green = base >> 8 & 0xFF;
        int blue = base & 0xFF;
        float[] hsb = Color.RGBtoHSB(red, green, blue, null);
        float h = hsb[0];
        float s = hsb[1];
        float b = hsb[2];
        // Weighted brightness in the range 0 to 1. For the default 0x3C8527: (0.299·60 + 0.587·133
        // + 0.114·39) / 255 ≈ 0.394, which is below 0.5, so its ink is white.
        double luminance = (0.299 * red + 0.587 * green + 0.114 * blue) / 255.0;

        // Tints and shades derived from the base colour; saturation and brightness are multiplied
        // relative to it, so any accent keeps the same vertical roles (lightest → darkest).
        int lightest = hsb(h, s * 0.819F, b * 1.09F);
        // Multipliers above 1 can push saturation or brightness past 1; hsb() clamps them.
        int light = hsb(h, s * 0.676F, b * 1.18F);
        int bright = hsb(h, s * 0.960F, b * 1.24F);
        int strong = hsb(h, s * 1.018F, b * 0.75F);
        int darkest = hsb(h, s * 1.065F, b * 0.48F);
        // Text sitting on a filled accent block: white on a dark accent, dark accent ink on a light one.
        int ink = luminance < 0.5 ? 0xFFFFFFFF : hsb(h, s * 0.920F, b * 0.110F);
        // Keeps the base RGB with alpha 0x2E (46/255, about 18% opacity).
        int wash = (base & 0x00FFFFFF) | 0x2E000000;
        return new Accent(base, lightest, light, bright, strong, darkest, ink, wash);
    }

    private static int hsb(float h, float s, float b) {
        // Clamping to 1 keeps scaled inputs in range. The mask and OR make the result fully opaque
        // whatever alpha HSBtoRGB returns.
        return 0xFF000000 | (Color.HSBtoRGB(h, Math.min(1, s), Math.min(1, b)) & 0x00FFFFFF);
    }

    /** The accent colour as given. */
    public int base() { return base; }

    /** The lightest tint. */
    public int lightest() { return lightest; }

    /** A light tint. */
    public int light() { return light; }

    /** The brightest shade. */
    public int bright() { return bright; }

    /** A vivid but darker shade. */
    public int strong() { return strong; }

    /** The darkest shade. */
    public int darkest() { return darkest; }

    /** Text drawn on a filled accent block — the colour that reads on {@link #base} (white or dark accent ink by its luminance). */
    public int ink() { return ink; }

    /** A very low-opacity base. */
    public int wash() { return wash; }
}
