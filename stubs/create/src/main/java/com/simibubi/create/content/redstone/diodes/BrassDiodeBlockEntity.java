// Stand-in for com.simibubi.create.content.redstone.diodes.BrassDiodeBlockEntity, not the real class: the pulse
// repeater and extender, with their running timer.
package com.simibubi.create.content.redstone.diodes;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BrassDiodeBlockEntity extends SmartBlockEntity {
    /** Ticks counted so far; 0 while the timer does not run. */
    public int state;
    /** The delay set on the block, in ticks. */
    public int maxState;

    public BrassDiodeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
