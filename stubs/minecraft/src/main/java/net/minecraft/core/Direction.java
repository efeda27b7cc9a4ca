// Stand-in for net.minecraft.core.Direction, not the real enum: a face of a block (the one the callers name).
package net.minecraft.core;

public enum Direction {
    /**
     * Only UP, unlike the game's enum, which has all six faces.
     */
    UP
}
