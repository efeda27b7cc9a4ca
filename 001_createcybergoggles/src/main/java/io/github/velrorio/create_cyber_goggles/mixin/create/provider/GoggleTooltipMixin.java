/*
 * Wraps the whole addToGoggleTooltip body of three Create block entity classes, so
 * GoggleTooltip.dispatch decides which entries run and whether the original lines appear. The
 * original is handed over as a supplier that calls it with the same tooltip and sneaking flag.
 * Like GoggleInformationMixin, it is applied only when Create is installed, and remap is off.
 */
package io.github.velrorio.create_cyber_goggles.mixin.create.provider;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;

import io.github.velrorio.create_cyber_goggles.api.GoggleTooltip;
import io.github.velrorio.create_cyber_goggles.foundation.util.Mods;
import io.github.velrorio.create_cyber_goggles.mixin.MixinCondition;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Routes the Create block entities that declare their own goggle lines through dispatch. Only the declaring classes
 * are wrapped (their subclasses inherit the wrapped method), so dispatch runs once per tooltip.
 */
@MixinCondition(require = Mods.create)
@Mixin(value = {KineticBlockEntity.class, FluidTankBlockEntity.class, BasinBlockEntity.class}, remap = false)
public abstract class GoggleTooltipMixin {
    /**
     * The original tooltip code runs only if dispatch invokes the supplier.
     */
    @WrapMethod(method = "addToGoggleTooltip")
    private boolean addToGoggleTooltip(
            List<Component> tooltip,
            boolean isPlayerSneaking,
            Operation<Boolean> original
    ) {
        // this is the wrapped block entity at runtime. The original's boolean result reaches
        // dispatch through the supplier.
        return GoggleTooltip.dispatch(tooltip, this, isPlayerSneaking,
                () -> original.call(tooltip, isPlayerSneaking));
    }
}
