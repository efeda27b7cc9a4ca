// Stand-in for com.simibubi.create.content.fluids.FluidTransportBehaviour, not the real class: the fluid moving
// through a pipe, pump or valve.
package com.simibubi.create.content.fluids;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraftforge.fluids.FluidStack;

public class FluidTransportBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<FluidTransportBehaviour> TYPE = new BehaviourType<>();

    /** What flows through the block now; empty when nothing does. */
    public FluidStack fluid = FluidStack.EMPTY;

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
