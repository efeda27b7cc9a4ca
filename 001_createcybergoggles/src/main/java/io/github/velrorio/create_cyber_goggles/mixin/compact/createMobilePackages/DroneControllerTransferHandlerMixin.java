/*
 * When the config flag allowLargeCrafting is on, the drone controller's JEI transfer handler uses
 * 81 in place of the literal 9 in transferRecipeOnClient. With the flag off, the original value is
 * returned unchanged. The mixin applies only when create_mobile_packages is present, and @Pseudo
 * lets it load without the target class at compile time.
 */
package io.github.velrorio.create_cyber_goggles.mixin.compact.createMobilePackages;

import de.theidler.create_mobile_packages.compat.jei.DroneControllerTransferHandler;

import io.github.velrorio.create_cyber_goggles.CCG;
import io.github.velrorio.create_cyber_goggles.foundation.util.Mods;
import io.github.velrorio.create_cyber_goggles.mixin.MixinCondition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@MixinCondition(require = Mods.create_mobile_packages)
@Pseudo
@Mixin(value = DroneControllerTransferHandler.class, remap = false)
public abstract class DroneControllerTransferHandlerMixin {
    @ModifyConstant(method = "transferRecipeOnClient", constant = @Constant(intValue = 9))
    private int allowLargeCrafting(int original) {
        return CCG.config.misc.jei.allowLargeCrafting ? 81 : original;
    }

    /**
     * ModifyConstant matches literals by type, so a 9L literal needs this separate long handler;
     * the int handler would not catch it.
     */
    @ModifyConstant(method = "transferRecipeOnClient", constant = @Constant(longValue = 9L))
    private long allowLargeCraftingLong(long original) {
        return CCG.config.misc.jei.allowLargeCrafting ? 81L : original;
    }
}
