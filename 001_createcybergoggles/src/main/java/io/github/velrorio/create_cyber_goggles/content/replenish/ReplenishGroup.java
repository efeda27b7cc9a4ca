package io.github.velrorio.create_cyber_goggles.content.replenish;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;

import org.jetbrains.annotations.Nullable;

/**
 * One item the clipboard lists and the stock lacks: how many are missing, the recipes that make it,
 * and the one chosen (null when no recipe makes it).
 */
public record ReplenishGroup(Item item, int missing, List<Recipe<?>> recipes, @Nullable Recipe<?> recipe) {
}
