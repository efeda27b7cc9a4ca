// Stand-in for net.minecraft.world.level.block.Block, not the real class: a block with one state and one shape.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    /**
     * One state per block; the real block has a state for every property combination.
     */
    private final BlockState defaultState = new BlockState(this);

    /** defaultBlockState */
    public final BlockState m_49966_() {
        return defaultState;
    }

    /** The outline of a state of this block at a position: a full cube unless a block says otherwise. */
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83144_();
    }
}
