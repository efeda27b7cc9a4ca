// Stand-in for com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour, not the real class: a
// part of a smart block entity.
package com.simibubi.create.foundation.blockEntity.behaviour;

public abstract class BlockEntityBehaviour {
    public abstract BehaviourType<?> getType();
}
