// Stand-in for net.minecraft.world.level.BlockGetter, not the real interface: what blocks are read from.
package net.minecraft.world.level;

/**
 * Declares nothing here; the real interface declares getBlockState and getBlockEntity.
 */
public interface BlockGetter {
}
