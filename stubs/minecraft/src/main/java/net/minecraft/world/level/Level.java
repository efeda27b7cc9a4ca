// Stand-in for net.minecraft.world.level.Level, not the real class: the blocks and block entities placed in a
// world, kept by position (unset positions hold air), and its recipes.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements BlockGetter {
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final RecipeManager recipeManager = new RecipeManager();
    private final RegistryAccess registryAccess = new RegistryAccess() {
    };

    /** getRecipeManager */
    public RecipeManager m_7465_() {
        return recipeManager;
    }

    /** registryAccess */
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /** getBlockEntity */
    public @Nullable BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** setBlockAndUpdate: places the state; a block entity there goes with the old block. */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        states.put(pos, state);
        blockEntities.remove(pos);
        // Always true; the real level returns false when nothing changed or the position lies
        // outside the world, and it also sends block updates.
        return true;
    }

    /** setBlockEntity: the block entity joins this level at its own position. */
    public void m_151523_(BlockEntity blockEntity) {
        blockEntity.m_142339_(this);
        blockEntities.put(blockEntity.m_58899_(), blockEntity);
    }
}
