// Stand-in for com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour, not the real
// class: a number the player sets on a block by scrolling.
package com.simibubi.create.foundation.blockEntity.behaviour.scrollValue;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

public abstract class ScrollValueBehaviour extends BlockEntityBehaviour {
    public int value;
}
