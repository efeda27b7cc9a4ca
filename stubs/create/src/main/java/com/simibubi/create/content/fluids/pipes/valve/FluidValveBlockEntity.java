// Stand-in for com.simibubi.create.content.fluids.pipes.valve.FluidValveBlockEntity, not the real class: the fluid
// valve; the fluid passing is in its FluidTransportBehaviour.
package com.simibubi.create.content.fluids.pipes.valve;

import com.simibubi.create.content.fluids.FluidTransportBehaviour;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class FluidValveBlockEntity extends KineticBlockEntity {
    public FluidValveBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        addBehaviour(new FluidTransportBehaviour());
    }
}
