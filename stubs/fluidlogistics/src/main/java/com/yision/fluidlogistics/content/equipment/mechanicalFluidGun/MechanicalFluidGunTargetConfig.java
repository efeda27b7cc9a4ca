// Stand-in for com.yision.fluidlogistics.content.equipment.mechanicalFluidGun.MechanicalFluidGunTargetConfig, not
// the real class: a block the fluid gun sprays, kept as an offset from the gun.
package com.yision.fluidlogistics.content.equipment.mechanicalFluidGun;

import net.minecraft.core.BlockPos;

public record MechanicalFluidGunTargetConfig(BlockPos offset) {
    /** The target's position for a gun at gunPos. */
    public BlockPos absoluteFrom(BlockPos gunPos) {
        return gunPos.m_121955_(offset);
    }
}
