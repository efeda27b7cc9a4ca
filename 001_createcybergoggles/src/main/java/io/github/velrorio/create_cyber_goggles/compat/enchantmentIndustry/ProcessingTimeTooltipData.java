/*
 * Exposes a block entity's processing time, read by the Enchantment Industry goggle entries.
 */
package io.github.velrorio.create_cyber_goggles.compat.enchantmentIndustry;

public interface ProcessingTimeTooltipData {

    int ccg$getProcessingTime();
}
