// Stand-in for com.simibubi.create.content.kinetics.crusher.CrushingWheelControllerBlockEntity, not the real class:
// the space between two crushing wheels, with the time the item in it still takes.
package com.simibubi.create.content.kinetics.crusher;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class CrushingWheelControllerBlockEntity extends SmartBlockEntity {
    /** Ticks until the item being crushed is done; 0 when idle. */
    public int remainingTime;

    public CrushingWheelControllerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
