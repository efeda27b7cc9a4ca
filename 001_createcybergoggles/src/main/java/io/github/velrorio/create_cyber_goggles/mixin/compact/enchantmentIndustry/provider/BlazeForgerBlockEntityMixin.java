/*
 * Routes the blaze forger's goggle tooltip through GoggleTooltip.dispatch, as the enchanter mixin
 * does. The original addToGoggleTooltip is supplied lazily as a lambda that dispatch may call. The
 * shadowed processingTime is exposed through ProcessingTimeTooltipData. Unlike the enchanter
 * mixin, it has no superclass and provides no item rendering.
 */
package io.github.velrorio.create_cyber_goggles.mixin.compact.enchantmentIndustry.provider;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import io.github.velrorio.create_cyber_goggles.api.GoggleTooltip;
import io.github.velrorio.create_cyber_goggles.compat.enchantmentIndustry.ProcessingTimeTooltipData;
import io.github.velrorio.create_cyber_goggles.foundation.util.Mods;
import io.github.velrorio.create_cyber_goggles.foundation.util.Self;
import io.github.velrorio.create_cyber_goggles.mixin.MixinCondition;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;

import plus.dragons.createenchantmentindustry.common.processing.forger.BlazeForgerBlockEntity;

@MixinCondition(require = Mods.create_enchantment_industry)
@Pseudo
@Mixin(value = BlazeForgerBlockEntity.class, remap = false)
public abstract class BlazeForgerBlockEntityMixin implements ProcessingTimeTooltipData, Self<BlazeForgerBlockEntity> {
    @Shadow protected int processingTime;

    @WrapMethod(method = "addToGoggleTooltip")
    private boolean addToGoggleTooltip(
            List<Component> tooltip,
            boolean isPlayerSneaking,
            Operation<Boolean> original
    ) {
        // The original call happens only if dispatch runs the supplier; its boolean is then passed
        // back as the result.
        return GoggleTooltip.dispatch(tooltip, thiz(), isPlayerSneaking,
                () -> original.call(tooltip, isPlayerSneaking));
    }

    @Override
    public int ccg$getProcessingTime() {
        return processingTime;
    }
}
