// Stand-in for net.minecraft.world.item.crafting.Ingredient, not the real class: the stacks one recipe slot
// accepts.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public final class Ingredient {
    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    /** of(ItemStack...) */
    public static Ingredient m_43927_(ItemStack... stacks) {
        return new Ingredient(stacks.clone());
    }

    /** getItems */
    public ItemStack[] m_43908_() {
        // Returns a copy; the real getItems hands out its own array.
        return items.clone();
    }
}
