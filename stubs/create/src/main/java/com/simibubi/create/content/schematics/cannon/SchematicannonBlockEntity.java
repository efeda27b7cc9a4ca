// Stand-in for com.simibubi.create.content.schematics.cannon.SchematicannonBlockEntity, not the real class: the
// schematicannon, with the blocks of its schematic still to place.
package com.simibubi.create.content.schematics.cannon;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SchematicannonBlockEntity extends SmartBlockEntity {
    /** Blocks of the loaded schematic not placed yet. */
    public int blocksToPlace;

    public SchematicannonBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
