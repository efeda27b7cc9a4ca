// Stand-in for com.simibubi.create.content.processing.basin.BasinBlockEntity, not the real class: a basin, with
// the items and fluids in it.
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;

public class BasinBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    public final List<ItemStack> items = new ArrayList<>();
    public final List<FluidStack> fluids = new ArrayList<>();

    public BasinBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Create's own lines: a count of what the basin holds. */
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        if (items.isEmpty() && fluids.isEmpty()) return false;
        tooltip.add(Component.literal("Basin contents: " + items.size() + " stacks, " + fluids.size() + " fluids"));
        return true;
    }
}
