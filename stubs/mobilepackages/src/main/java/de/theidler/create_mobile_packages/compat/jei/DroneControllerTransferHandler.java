// Stand-in for de.theidler.create_mobile_packages.compat.jei.DroneControllerTransferHandler, not the real
// class: moves a recipe's ingredients from JEI into the order list of the open portable stock ticker. A
// recipe may bring at most 9 distinct items and the list holds at most 9 entries.
package de.theidler.create_mobile_packages.compat.jei;

import com.simibubi.create.content.logistics.BigItemStack;

import de.theidler.create_mobile_packages.items.portable_stock_ticker.PortableStockTickerMenu;
import de.theidler.create_mobile_packages.items.portable_stock_ticker.PortableStockTickerScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

import org.jetbrains.annotations.Nullable;

import ru.zznty.create_factory_abstractions.generic.support.BigGenericStack;

public class DroneControllerTransferHandler {
    private static final IRecipeTransferError NOT_HERE = () -> IRecipeTransferError.Type.INTERNAL;
    private static final IRecipeTransferError TOO_LARGE = () -> IRecipeTransferError.Type.USER_FACING;

    /**
     * JEI calls this with doTransfer false to check the transfer button, and true when it is pressed.
     * Returns null when the transfer can be done, else why not.
     */
    public @Nullable IRecipeTransferError transferRecipe(PortableStockTickerMenu container, Object recipe, IRecipeSlotsView recipeSlots,
                                                         Player player, boolean maxTransfer, boolean doTransfer) {
        if (!(recipe instanceof Recipe<?> craftingRecipe)) return NOT_HERE;
        return transferRecipeOnClient(container, craftingRecipe, recipeSlots, player, maxTransfer, doTransfer);
    }

    /** Adds one entry per distinct input item, counting how many slots take it. */
    private @Nullable IRecipeTransferError transferRecipeOnClient(PortableStockTickerMenu container, Recipe<?> recipe, IRecipeSlotsView recipeSlots,
                                                                  Player player, boolean maxTransfer, boolean doTransfer) {
        if (!(Minecraft.getInstance().screen instanceof PortableStockTickerScreen screen)) return NOT_HERE;
        List<Item> inputs = recipeSlots.getSlotViews(RecipeIngredientRole.INPUT).stream()
                .flatMap(slot -> slot.getDisplayedItemStack().stream())
                .filter(stack -> !stack.m_41619_())
                .map(ItemStack::m_41720_)
                .toList();
        if (inputs.stream().distinct().count() > 9L) return TOO_LARGE;
        List<BigGenericStack> entries = new ArrayList<>();
        for (Item item : new LinkedHashSet<>(inputs))
            entries.add(BigGenericStack.of(new BigItemStack(new ItemStack(item), Collections.frequency(inputs, item))));
        if (screen.itemsToOrder.size() + entries.size() > 9) return TOO_LARGE;
        if (doTransfer) screen.itemsToOrder.addAll(entries);
        return null;
    }
}
