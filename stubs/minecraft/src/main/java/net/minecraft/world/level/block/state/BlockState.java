// Stand-in for net.minecraft.world.level.block.state.BlockState, not the real class: a state of a block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** getShape: the outline of this state at a position. */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return block.getShape(this, level, pos);
    }
}
