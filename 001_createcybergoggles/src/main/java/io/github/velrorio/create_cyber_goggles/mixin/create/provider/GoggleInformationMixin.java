/*
 * Adds IHaveGoggleInformation to the listed Create block entities, so the goggle overlay treats
 * each of them as an information provider. The one method forwards to GoggleTooltip.dispatch,
 * passing the target block entity itself as this at runtime. The supplier given for native lines
 * adds nothing and returns false. MixinCondition makes CCGMixinPlugin skip the whole mixin when
 * Create is not installed. remap is off, so Mixin does not remap the target classes or the added
 * method name. Adding a target here makes dispatch answer for it as well.
 */
package io.github.velrorio.create_cyber_goggles.mixin.create.provider;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.fluids.pipes.FluidPipeBlockEntity;
import com.simibubi.create.content.fluids.pipes.SmartFluidPipeBlockEntity;
import com.simibubi.create.content.fluids.pipes.StraightPipeBlockEntity;
import com.simibubi.create.content.kinetics.crusher.CrushingWheelControllerBlockEntity;
import com.simibubi.create.content.kinetics.fan.NozzleBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.logistics.redstoneRequester.RedstoneRequesterBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlockEntity;
import com.simibubi.create.content.redstone.diodes.BrassDiodeBlockEntity;
import com.simibubi.create.content.schematics.cannon.SchematicannonBlockEntity;

import io.github.velrorio.create_cyber_goggles.api.GoggleTooltip;
import io.github.velrorio.create_cyber_goggles.foundation.util.Mods;
import io.github.velrorio.create_cyber_goggles.mixin.MixinCondition;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Gives goggle information to the Create block entities that have none of their own, so the goggle overlay asks
 * them and dispatch answers with their registered entries. They have no native lines.
 */
@MixinCondition(require = Mods.create)
@Mixin(value = {
        BlazeBurnerBlockEntity.class,
        RedstoneRequesterBlockEntity.class,
        NozzleBlockEntity.class,
        BrassDiodeBlockEntity.class,
        CrushingWheelControllerBlockEntity.class,
        DepotBlockEntity.class,
        SchematicannonBlockEntity.class,
        FluidPipeBlockEntity.class,
        StraightPipeBlockEntity.class,
        SmartFluidPipeBlockEntity.class
}, remap = false)
public abstract class GoggleInformationMixin implements IHaveGoggleInformation {
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // The supplier stands in for native lines, returning false without touching the tooltip.
        // This keeps dispatch's native step uniform with the wrapped classes in
        // GoggleTooltipMixin.
        return GoggleTooltip.dispatch(tooltip, this, isPlayerSneaking, () -> false);
    }
}
