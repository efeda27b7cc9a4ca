// Stand-in for com.simibubi.create.content.fluids.pipes.StraightPipeBlockEntity, not the real class: a straight
// (encased or glass) pipe; the fluid in it is in its FluidTransportBehaviour.
package com.simibubi.create.content.fluids.pipes;

import com.simibubi.create.content.fluids.FluidTransportBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class StraightPipeBlockEntity extends SmartBlockEntity {
    public StraightPipeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        addBehaviour(new FluidTransportBehaviour());
    }
}
