// Stand-in for net.minecraft.world.level.block.Blocks, not the real class: the two blocks the stand-ins need.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Blocks {
    /** AIR: no outline. */
    public static final Block f_50016_ = new Block() {
        @Override
        public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos) {
            return Shapes.m_83040_();
        }
    };
    /** STONE */
    public static final Block f_50069_ = new Block();
}
