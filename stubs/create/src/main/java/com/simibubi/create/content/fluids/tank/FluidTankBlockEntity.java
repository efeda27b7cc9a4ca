// Stand-in for com.simibubi.create.content.fluids.tank.FluidTankBlockEntity, not the real class: a fluid tank,
// with what it holds and how much fits.
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;

public class FluidTankBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    public FluidStack fluid = FluidStack.EMPTY;
    /** In mB. */
    public int capacity;

    public FluidTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Create's own line: how full the tank is. */
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // A literal English line with the amount only, while Create writes translated lines that
        // name the fluid.
        tooltip.add(Component.literal("Fluid tank: " + fluid.getAmount() + " / " + capacity + " mB"));
        return true;
    }
}
