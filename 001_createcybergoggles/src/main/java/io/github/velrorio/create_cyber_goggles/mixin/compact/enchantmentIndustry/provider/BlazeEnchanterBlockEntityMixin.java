/*
 * Lets the blaze enchanter block entity show an item and feed goggle tooltips. ccg$getItemStack
 * returns the enchanted preview while the enchanter is active. It caches that result together with
 * the enchanter level it was computed for. When inactive, it returns a copy of the held item and
 * resets the cache. addToGoggleTooltip is routed through GoggleTooltip.dispatch, and the
 * processing time is exposed for ProcessingTimeTooltipData.
 */
package io.github.velrorio.create_cyber_goggles.mixin.compact.enchantmentIndustry.provider;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import io.github.velrorio.create_cyber_goggles.api.GoggleTooltip;
import io.github.velrorio.create_cyber_goggles.api.ItemRenderable;
import io.github.velrorio.create_cyber_goggles.compat.enchantmentIndustry.ProcessingTimeTooltipData;
import io.github.velrorio.create_cyber_goggles.foundation.util.Mods;
import io.github.velrorio.create_cyber_goggles.foundation.util.Self;
import io.github.velrorio.create_cyber_goggles.mixin.MixinCondition;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import plus.dragons.createenchantmentindustry.common.fluids.experience.BlazeExperienceBlockEntity;
import plus.dragons.createenchantmentindustry.common.processing.enchanter.BlazeEnchanterBlockEntity;
import plus.dragons.createenchantmentindustry.common.processing.enchanter.EnchanterBehaviour;

@MixinCondition(require = Mods.create_enchantment_industry)
@Pseudo
@Mixin(value = BlazeEnchanterBlockEntity.class, remap = false)
public abstract class BlazeEnchanterBlockEntityMixin extends BlazeExperienceBlockEntity
        implements ItemRenderable, ProcessingTimeTooltipData, Self<BlazeEnchanterBlockEntity> {
    @Shadow protected EnchanterBehaviour enchanter;
    @Shadow protected ItemStack heldItem;
    @Shadow protected int processingTime;

    /**
     * An empty stack means no preview is cached, which forces the next active call to compute one.
     */
    @Unique
    public ItemStack ccg$cachedResult = ItemStack.f_41583_;
    @Unique
    public int ccg$lastEnchantLevel;

    public BlazeEnchanterBlockEntityMixin(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // The cast is needed only to satisfy the superclass constructor's typed parameter; Mixin
        // does not merge mixin constructors into the target.
        super((BlockEntityType<BlazeExperienceBlockEntity>) type, pos, state);
    }

    @Override
    public ItemStack ccg$getItemStack() {
        if (thiz().isActive()) {
            // getResult works on a copy so the held stack itself is never handed to it.
            ItemStack copy = heldItem.m_41777_();
            // The cache is keyed only on enchanter.value. For example, a preview cached at level 3
            // is returned on later calls while the value stays 3. Once it becomes 4, the preview
            // is recomputed and 4 is recorded.
            if (ccg$cachedResult.m_41619_() || enchanter.value != ccg$lastEnchantLevel) {
                ccg$cachedResult = enchanter.getResult(copy);
                ccg$lastEnchantLevel = enchanter.value;
            }
            return ccg$cachedResult;
        }
        // Resetting here means the next activation always computes a fresh preview.
        ccg$cachedResult = ItemStack.f_41583_;
        return heldItem.m_41777_();
    }

    @WrapMethod(method = "addToGoggleTooltip")
    private boolean addToGoggleTooltip(
            List<Component> tooltip,
            boolean isPlayerSneaking,
            Operation<Boolean> original
    ) {
        // The original method is wrapped in a lambda, so it runs only if dispatch invokes it.
        return GoggleTooltip.dispatch(tooltip, thiz(), isPlayerSneaking,
                () -> original.call(tooltip, isPlayerSneaking));
    }

    @Override
    public int ccg$getProcessingTime() {
        return processingTime;
    }
}
