// Stand-in for com.simibubi.create.content.fluids.pump.PumpBlockEntity, not the real class: the mechanical pump; the
// fluid it moves is in its FluidTransportBehaviour.
package com.simibubi.create.content.fluids.pump;

import com.simibubi.create.content.fluids.FluidTransportBehaviour;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class PumpBlockEntity extends KineticBlockEntity {
    public PumpBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        addBehaviour(new FluidTransportBehaviour());
    }
}
