/*
 * Builds a purity label for a fluid stack, made of the purity text and the fluid name colored by
 * purity level, or returns null when no label applies.
 */
package io.github.velrorio.create_cyber_goggles.compat.thirst;

import cn.mlus.thirst.content.purity.WaterPurity;

import io.github.velrorio.create_cyber_goggles.foundation.lang.CCGLang;
import io.github.velrorio.create_cyber_goggles.foundation.lang.CCGLangBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;

public class WaterPurityHelper {
    public static CCGLangBuilder getWaterPurity(FluidStack fluidStack) {
        // Any Throwable from the purity lookups, not only exceptions, yields null, so callers must
        // treat null as having no line to show.
        try {
            // Null is returned when purity is disabled, when the stack carries no purity and its
            // fluid is not Fluids.f_76193_, or when the purity reads -1.
            if (!WaterPurity.isEnabled()
                || (!WaterPurity.hasPurity(fluidStack) && !fluidStack.getFluid().equals(Fluids.f_76193_))
                || WaterPurity.getPurity(fluidStack) == -1) {
                return null;
            } else {
                int purity = WaterPurity.getPurity(fluidStack);
                ChatFormatting color = getPurityColor(purity);
                return CCGLang.of().text(WaterPurity.getPurityText(purity)).space().fluidName(fluidStack).style(color);
            }
        } catch (Throwable e) {
            return null;
        }
    }
    
    public static ChatFormatting getPurityColor(int purity) {
        // Levels 0, 2 and 3 get their own colors; 1 and any other value fall back to gray.
        return switch (purity) {
            case 0 -> ChatFormatting.DARK_GRAY;
            case 2 -> ChatFormatting.BLUE;
            case 3 -> ChatFormatting.AQUA;
            default -> ChatFormatting.GRAY;
        };
    }
}
