/*
 * Adds remaining-time goggle tooltip lines for the Blaze Enchanter and Blaze Forger. Each block
 * entity gets its native tooltip plus a ccg entry ordered after GoggleTooltip.NATIVE. Both entries
 * read the processing time through ProcessingTimeTooltipData and share the formatting in leftTime.
 */
package io.github.velrorio.create_cyber_goggles.compat.enchantmentIndustry;

import io.github.velrorio.create_cyber_goggles.CCG;
import io.github.velrorio.create_cyber_goggles.api.GoggleTooltip;
import io.github.velrorio.create_cyber_goggles.foundation.lang.CCGLang;
import io.github.velrorio.create_cyber_goggles.foundation.util.Mods;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import plus.dragons.createenchantmentindustry.common.processing.enchanter.BlazeEnchanterBlockEntity;
import plus.dragons.createenchantmentindustry.common.processing.forger.BlazeForgerBlockEntity;

public class CEIGoggleEntries {
    public static void register() {
        // Blaze Enchanter
        GoggleTooltip.registerNative(BlazeEnchanterBlockEntity.class);
        // Both registrations follow one pattern: the native entry is registered first, then the
        // ccg entry is placed after GoggleTooltip.NATIVE under its own id.
        GoggleTooltip.registerAfter(BlazeEnchanterBlockEntity.class, GoggleTooltip.NATIVE, Mods.ccg.rl("blaze_enchanter"), CEIGoggleEntries::enchanter);
        // Blaze Forger
        GoggleTooltip.registerNative(BlazeForgerBlockEntity.class);
        GoggleTooltip.registerAfter(BlazeForgerBlockEntity.class, GoggleTooltip.NATIVE, Mods.ccg.rl("blaze_forger"), CEIGoggleEntries::forger);
    }

    private static boolean enchanter(List<Component> tooltip, BlazeEnchanterBlockEntity be) {
        // The cast needs the block entity to implement ProcessingTimeTooltipData at runtime;
        // otherwise it throws ClassCastException.
        return leftTime(tooltip, ((ProcessingTimeTooltipData) be).ccg$getProcessingTime());
    }

    private static boolean forger(List<Component> tooltip, BlazeForgerBlockEntity be) {
        return leftTime(tooltip, ((ProcessingTimeTooltipData) be).ccg$getProcessingTime());
    }

    /**
     * Returns true only when a line was added. With enhancedInfo off, or a time of zero or less,
     * the tooltip is left untouched and false is returned.
     */
    private static boolean leftTime(List<Component> tooltip, int processingTime) {
        if (CCG.config.goggles.enhancedInfo && processingTime > 0) {
            // The tick count is divided by 20 for the seconds shown, using integer division, so 59
            // ticks reads as 2 seconds and 19 ticks as 0.
            CCGLang.of().translate("tooltip.leftTime", ChatFormatting.GRAY)
                    .number(processingTime / 20, ChatFormatting.GOLD)
                    .space()
                    .seconds(ChatFormatting.GRAY)
                    .forGoggles(tooltip);
            return true;
        } else {
            return false;
        }
    }
}
