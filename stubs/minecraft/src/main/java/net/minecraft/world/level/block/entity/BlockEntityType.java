// Stand-in for net.minecraft.world.level.block.entity.BlockEntityType, not the real class: the stand-in block
// entities take one but never read it.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {
}
