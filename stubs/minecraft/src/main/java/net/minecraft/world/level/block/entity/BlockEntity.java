// Stand-in for net.minecraft.world.level.block.entity.BlockEntity, not the real class: a block's extra state,
// its position and the level it was placed in.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class BlockEntity {
    /** level */
    protected @Nullable Level f_58857_;
    /** worldPosition */
    protected final BlockPos f_58858_;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // The type and state are dropped; the real block entity keeps both.
        f_58858_ = pos;
    }

    /** getLevel */
    public @Nullable Level m_58904_() {
        return f_58857_;
    }

    /** setLevel */
    public void m_142339_(Level level) {
        f_58857_ = level;
    }

    /** getBlockPos */
    public BlockPos m_58899_() {
        return f_58858_;
    }
}
