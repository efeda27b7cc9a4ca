// Stand-in for com.simibubi.create.content.fluids.hosePulley.HosePulleyBlockEntity, not the real class: the hose
// pulley, with whether the fluid body it reaches counts as endless.
package com.simibubi.create.content.fluids.hosePulley;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class HosePulleyBlockEntity extends KineticBlockEntity {
    /** True when the fluid body below is large enough to never run dry. */
    public boolean infinite;

    public HosePulleyBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
