// Stand-in for net.minecraft.world.item.crafting.RecipeManager, not the real class: the recipes a level
// knows, by id.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    /** getRecipes */
    public Collection<Recipe<?>> m_44051_() {
        return Collections.unmodifiableCollection(recipes.values());
    }

    /** replaceRecipes: what the server sends when a player joins, or a reload. */
    public void m_44024_(Iterable<Recipe<?>> replacement) {
        recipes.clear();
        for (Recipe<?> recipe : replacement) recipes.put(recipe.m_6423_(), recipe);
    }
}
