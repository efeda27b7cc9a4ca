// Stand-in for net.minecraft.world.item.crafting.Recipe, not the real interface: a recipe's id, what it
// makes and what it takes.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C> {
    /** getId */
    ResourceLocation m_6423_();

    /** getResultItem */
    ItemStack m_8043_(RegistryAccess registryAccess);

    /** getIngredients: one per slot the recipe fills. */
    List<Ingredient> m_7527_();
}
