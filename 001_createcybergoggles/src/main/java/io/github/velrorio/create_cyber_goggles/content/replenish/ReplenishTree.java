/*
 * The calls ReplenishScreen makes back on the screen that opened it: rebuilding groups,
 * remembering a recipe choice, reading the stock and sending an order. The replenish screen goes
 * through this interface for all of these.
 */
package io.github.velrorio.create_cyber_goggles.content.replenish;

import com.simibubi.create.content.logistics.packager.InventorySummary;
import com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * What ReplenishScreen calls back on the stock ticker screen that opened it: the groups, recipe
 * choices, the stock, and sending an order.
 */
public interface ReplenishTree {
    /** Groups rebuilt from the clipboard held now and the latest stock. */
    List<ReplenishGroup> ccg$buildGroups();

    void ccg$setRecipeChoice(Item output, ResourceLocation recipeId);

    InventorySummary ccg$summary();

    /** Sends the order as a package request to the address. */
    void ccg$sendOrder(PackageOrderWithCrafts order, String address);
}
