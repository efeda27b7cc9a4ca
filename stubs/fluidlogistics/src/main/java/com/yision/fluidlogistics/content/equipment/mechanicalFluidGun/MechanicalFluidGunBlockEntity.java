// Stand-in for com.yision.fluidlogistics.content.equipment.mechanicalFluidGun.MechanicalFluidGunBlockEntity, not the
// real class: a turning block that sprays fluid at the targets set on it.
package com.yision.fluidlogistics.content.equipment.mechanicalFluidGun;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MechanicalFluidGunBlockEntity extends KineticBlockEntity {
    private final List<MechanicalFluidGunTargetConfig> targets = new ArrayList<>();

    public MechanicalFluidGunBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The targets set on the gun, in the order they were added. */
    public List<MechanicalFluidGunTargetConfig> getTargets() {
        return targets;
    }

    /** Where the gun stands: the origin its targets' offsets count from. */
    public BlockPos gunPos() {
        return m_58899_();
    }
}
