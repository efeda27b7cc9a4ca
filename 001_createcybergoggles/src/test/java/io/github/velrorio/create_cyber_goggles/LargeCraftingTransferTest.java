/*
 * Tests JEI's transfer into the portable stock ticker for recipes with many distinct ingredients,
 * under the allowLargeCrafting option. transfer() builds a recipe of n distinct registered items
 * and a slots view offering one stack per input. It runs the mod's JEI transfer handler with
 * doTransfer on, the way the JEI button does. JEI treats a null result as success, and the test
 * reads the ticker's order list to see what was added. The option is reset after each test because
 * it lives in shared static config.
 */
package io.github.velrorio.create_cyber_goggles;

import static io.github.velrorio.create_cyber_goggles.StockTickerFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import de.theidler.create_mobile_packages.compat.jei.DroneControllerTransferHandler;
import de.theidler.create_mobile_packages.items.portable_stock_ticker.PortableStockTickerMenu;
import de.theidler.create_mobile_packages.items.portable_stock_ticker.PortableStockTickerScreen;

import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** JEI moving a recipe with many distinct ingredients into the portable stock ticker's order. */
class LargeCraftingTransferTest {
    @AfterEach
    void optionOff() {
        // Off is the state the other tests expect.
        CCG.config.misc.jei.allowLargeCrafting = false;
    }

    @Test
    void moreThanNineDistinctIngredientsNeedTheOptionAndItAllowsUpToEightyOne() {
        PortableStockTickerScreen ticker = openTicker();

        CCG.config.misc.jei.allowLargeCrafting = false;
        assertNotNull(transfer(10));
        // Refused with the option off, and the refused transfer adds nothing.
        assertEquals(List.of(), entries(ticker));

        CCG.config.misc.jei.allowLargeCrafting = true;
        // 81 distinct inputs, a full 9 × 9 grid, transfer and add one order entry each.
        assertNull(transfer(81));
        assertEquals(81, ticker.itemsToOrder.size());
        // Emptied so the refused 82-input transfer can be checked against an empty list.
        ticker.itemsToOrder.clear();
        assertNotNull(transfer(82));
        assertEquals(List.of(), entries(ticker));
    }

    /** JEI pressing the transfer button for a recipe of that many distinct ingredients. */
    private static IRecipeTransferError transfer(int distinct) {
        // Items are named by index and registered once, so the 82-item call reuses the first 81.
        Item[] inputs = IntStream.range(0, distinct).mapToObj(i -> item("jei_input_" + i)).toArray(Item[]::new);
        List<IRecipeSlotView> slots = IntStream.range(0, distinct)
                .<IRecipeSlotView>mapToObj(i -> () -> Optional.of(new ItemStack(inputs[i]))).toList();
        // Only the INPUT role has slots; every other role gets an empty list.
        IRecipeSlotsView view = role -> role == RecipeIngredientRole.INPUT ? slots : List.of();
        // maxTransfer false and doTransfer true: one craft is moved, not just checked.
        return new DroneControllerTransferHandler().transferRecipe(new PortableStockTickerMenu(),
                recipe("large_" + distinct, item("jei_output"), 1, inputs), view, HostWorld.mc.f_91074_, false, true);
    }
}
