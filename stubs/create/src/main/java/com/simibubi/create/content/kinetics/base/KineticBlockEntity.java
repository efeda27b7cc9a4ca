// Stand-in for com.simibubi.create.content.kinetics.base.KineticBlockEntity, not the real class: a block that
// turns, with its speed and the stress it puts on its network.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    /** Rotation speed in RPM; the sign gives the direction. */
    public float speed;
    /** Stress put on the network per RPM. */
    public float stressImpact;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * This returns the field as set, even on an overstressed network, where Create's getSpeed
     * gives 0.
     */
    public float getSpeed() {
        return speed;
    }

    /** Create's own lines for a turning block: the stress it puts on the network. */
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // The stub uses the speed field directly and writes literal English lines, while Create
        // builds translated lines.
        float stress = stressImpact * Math.abs(speed);
        if (stress == 0) return false;
        tooltip.add(Component.literal("Kinetic stats:"));
        tooltip.add(Component.literal("    Stress impact: " + Math.round(stress) + "su"));
        return true;
    }
}
