/*
 * Turns the held clipboard's item list and the stock summary into two plans. build makes a
 * ReplenishGroup for each item the stock is short of, with the level's recipes for it.
 * schematicOrders makes order entries for what the stock can supply. Both read the list through
 * listed, which sums amounts per item over all pages, in first-seen order. A recipe chosen for an
 * item is remembered in a static map, so a call to setRecipeChoice followed by build keeps that
 * choice.
 */
package io.github.velrorio.create_cyber_goggles.content.replenish;

import com.simibubi.create.content.equipment.clipboard.ClipboardBlockItem;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packager.InventorySummary;

import io.github.velrorio.create_cyber_goggles.foundation.util.ClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

import org.jetbrains.annotations.Nullable;

/**
 * Compares what the held clipboard lists with the stock: what is missing becomes a group to craft,
 * what the stock holds becomes order entries.
 */
public class ReplenishPlanner {
    // The recipe chosen per output item, kept while the game runs so a rebuilt group keeps it.
    private static final Map<Item, ResourceLocation> RECIPE_CHOICES = new HashMap<>();

    /** The clipboard in the player's main hand, else in the off hand; null when neither holds one. */
    public static @Nullable ItemStack clipboardOf(Player player) {
        // The main hand is checked first, so with clipboards in both hands the main hand's is
        // used.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}) {
            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41720_() instanceof ClipboardBlockItem) return stack;
        }
        return null;
    }

    /**
     * A group for each listed item the stock holds fewer of than listed, in the clipboard's order,
     * with the level's recipes for it. The chosen recipe is the one last set for the item, else the
     * first.
     */
    public static List<ReplenishGroup> build(@Nullable ItemStack clipboard, InventorySummary stock) {
        // This reads the client level, so build must only run while a level is loaded.
        RegistryAccess access = ClientUtil.mc.f_91073_.m_9598_();
        // A snapshot of every recipe, filtered per group by the item in each recipe's result
        // stack.
        List<Recipe<?>> known = List.copyOf(ClientUtil.mc.f_91073_.m_7465_().m_44051_());
        List<ReplenishGroup> groups = new ArrayList<>();
        listed(clipboard).forEach((item, amount) -> {
            // Listed 10 with 4 in stock gives 6 missing. Listed 3 with 5 in stock gives -2, and no
            // group is made.
            int missing = amount - stock.getCountOf(new ItemStack(item));
            if (missing <= 0) return;
            List<Recipe<?>> recipes = known.stream().filter(r -> r.m_8043_(access).m_41720_() == item).toList();
            ResourceLocation choice = RECIPE_CHOICES.get(item);
            // The remembered id wins when it is still among the recipes. Otherwise, or when
            // nothing is remembered (a null choice never equals an id), the first recipe is used.
            // The choice is null when no recipe makes the item.
            Recipe<?> recipe = recipes.stream().filter(r -> r.m_6423_().equals(choice)).findFirst()
                    .or(() -> recipes.stream().findFirst()).orElse(null);
            groups.add(new ReplenishGroup(item, missing, recipes, recipe));
        });
        return groups;
    }

    public static void setRecipeChoice(Item output, ResourceLocation recipeId) {
        RECIPE_CHOICES.put(output, recipeId);
    }

    /** An order entry for each listed item the stock holds: the listed amount, at most the stock's. */
    public static List<BigItemStack> schematicOrders(@Nullable ItemStack clipboard, InventorySummary stock) {
        List<BigItemStack> orders = new ArrayList<>();
        listed(clipboard).forEach((item, amount) -> {
            ItemStack stack = new ItemStack(item);
            // Listed 10 with 4 in stock orders 4, and listed 3 with 5 in stock orders 3. With none
            // in stock, no entry is added.
            int count = Math.min(amount, stock.getCountOf(stack));
            if (count > 0) orders.add(new BigItemStack(stack, count));
        });
        return orders;
    }

    // The amount listed per item over all pages; none when the clipboard is gone.
    private static Map<Item, Integer> listed(@Nullable ItemStack clipboard) {
        // A LinkedHashMap keeps the clipboard's first-seen order, so groups and order entries
        // follow it.
        Map<Item, Integer> listed = new LinkedHashMap<>();
        if (clipboard == null) return listed;
        for (List<ClipboardEntry> page : ClipboardEntry.readAll(clipboard))
            for (ClipboardEntry entry : page)
                if (!entry.icon.m_41619_()) listed.merge(entry.icon.m_41720_(), entry.itemAmount, Integer::sum);
        return listed;
    }
}
