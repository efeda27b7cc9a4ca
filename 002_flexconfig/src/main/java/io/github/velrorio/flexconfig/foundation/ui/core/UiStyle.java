/*
 * Holds text styling where each attribute may be left unset as null, so styles can be layered.
 * merge lets the other style's set fields win and keeps this style's values elsewhere. Each with
 * method returns a new copy with one field set, and the presets are built from EMPTY that way.
 */
package io.github.velrorio.flexconfig.foundation.ui.core;

import org.jetbrains.annotations.Nullable;

/**
 * Minecraft-free styling
 */
public record UiStyle(
        @Nullable Integer color,
        @Nullable Boolean bold,
        @Nullable Boolean italic,
        @Nullable Boolean underlined,
        @Nullable Boolean strikethrough,
        @Nullable Boolean obfuscated) {

    /**
     * Every field is null, so merging it in changes nothing, and it is the base for each preset.
     */
    public static final UiStyle EMPTY = new UiStyle(null, null, null, null, null, null);
    public static final UiStyle BOLD = EMPTY.withBold(true);
    public static final UiStyle UNDERLINE = EMPTY.withUnderlined(true);
    public static final UiStyle WHITE = EMPTY.withColor(0xFFFFFF);
    public static final UiStyle GRAY = EMPTY.withColor(0xAAAAAA);
    public static final UiStyle DARK_GRAY = EMPTY.withColor(0x555555);
    public static final UiStyle RED = EMPTY.withColor(0xFF5555);
    public static final UiStyle GREEN = EMPTY.withColor(0x55FF55);
    public static final UiStyle YELLOW = EMPTY.withColor(0xFFFF55);

    /**
     * Field by field, other wins when it is set. For example, BOLD merged with RED gives bold red,
     * and RED merged with GRAY gives gray.
     */
    public UiStyle merge(UiStyle other) {
        return new UiStyle(
                other.color != null ? other.color : this.color,
                other.bold != null ? other.bold : this.bold,
                other.italic != null ? other.italic : this.italic,
                other.underlined != null ? other.underlined : this.underlined,
                other.strikethrough != null ? other.strikethrough : this.strikethrough,
                other.obfuscated != null ? other.obfuscated : this.obfuscated);
    }

    /**
     * Only the low 24 bits are kept, so any alpha byte is dropped: 0x80FF5555 is stored as
     * 0xFF5555.
     */
    public UiStyle withColor(int rgb) {
        return new UiStyle(rgb & 0xFFFFFF, bold, italic, underlined, strikethrough, obfuscated);
    }

    public UiStyle withBold(boolean bold) {
        return new UiStyle(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public UiStyle withItalic(boolean italic) {
        return new UiStyle(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public UiStyle withUnderlined(boolean underlined) {
        return new UiStyle(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public UiStyle withStrikethrough(boolean strikethrough) {
        return new UiStyle(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public UiStyle withObfuscated(boolean obfuscated) {
        return new UiStyle(color, bold, italic, underlined, strikethrough, obfuscated);
    }
}
