// Stand-in for net.minecraft.core.Direction, not the real enum: the six faces of a block.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
