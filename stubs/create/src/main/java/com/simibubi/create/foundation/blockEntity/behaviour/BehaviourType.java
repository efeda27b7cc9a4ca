// Stand-in for com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType, not the real class: the key a
// behaviour is found under.
package com.simibubi.create.foundation.blockEntity.behaviour;

public class BehaviourType<T extends BlockEntityBehaviour> {
}
