// Stand-in for net.minecraft.ChatFormatting, not the real enum: the text colours the callers use.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY(0x555555),
    GRAY(0xAAAAAA),
    GOLD(0xFFAA00),
    BLUE(0x5555FF),
    AQUA(0x55FFFF);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    /** The RGB colour. */
    public Integer getColor() {
        return color;
    }
}
