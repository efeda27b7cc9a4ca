/*
 * Lets ItemTooltip ask the looked-at block entity which item to draw beside the goggle panel.
 */
package io.github.velrorio.create_cyber_goggles.api;

import net.minecraft.world.item.ItemStack;

/**
 * A block entity with an item to show beside its goggle lines.
 */
public interface ItemRenderable {
    ItemStack ccg$getItemStack();
}
