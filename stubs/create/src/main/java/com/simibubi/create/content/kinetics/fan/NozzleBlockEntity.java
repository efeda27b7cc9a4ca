// Stand-in for com.simibubi.create.content.kinetics.fan.NozzleBlockEntity, not the real class: the nozzle on a fan,
// with how far it spreads the air.
package com.simibubi.create.content.kinetics.fan;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class NozzleBlockEntity extends SmartBlockEntity {
    /** Radius of the spread air in blocks. */
    public int range;

    public NozzleBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
