// Stand-in for net.minecraft.network.chat.TextColor, not the real class: an RGB text colour.
package net.minecraft.network.chat;

/**
 * Holds only the RGB value; the real TextColor can also carry the name of a named colour.
 */
public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value;
    }

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TextColor color && color.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
