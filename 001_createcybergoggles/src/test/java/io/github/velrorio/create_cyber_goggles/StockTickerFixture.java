/*
 * Helpers shared by the stock ticker tests, all built on HostWorld's running host. item() and
 * recipe() make test items and recipes under the ccg_test namespace; items are registered once and
 * reused by name. holdClipboard() writes (item, amount) pairs onto one clipboard page and puts it
 * in the player's main hand. openTicker() opens a portable stock ticker screen. addStock(),
 * clickReplenishButton() and entries() add stock, click the replenish button and read the order
 * list. describe() turns a stack into "path xcount", the form the tests compare against.
 */
package io.github.velrorio.create_cyber_goggles;

import com.simibubi.create.content.equipment.clipboard.ClipboardBlockItem;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import com.simibubi.create.content.logistics.BigItemStack;

import de.theidler.create_mobile_packages.items.portable_stock_ticker.PortableStockTickerMenu;
import de.theidler.create_mobile_packages.items.portable_stock_ticker.PortableStockTickerScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

import ru.zznty.create_factory_abstractions.generic.support.BigGenericStack;

/**
 * Items, recipes and a held clipboard for the stock ticker tests, and the portable stock ticker screen opened in
 * the host's client.
 */
final class StockTickerFixture {
    /**
     * One clipboard item shared by every clipboard stack the fixture makes.
     */
    private static final Item CLIPBOARD = new ClipboardBlockItem(new Item.Properties());

    /**
     * The record's components are what its three overridden methods return.
     */
    record TestRecipe(ResourceLocation id, ItemStack result, List<Ingredient> ingredients) implements Recipe<Object> {
        @Override
        public ResourceLocation m_6423_() {
            return id;
        }

        @Override
        public ItemStack m_8043_(RegistryAccess registryAccess) {
            return result;
        }

        @Override
        public List<Ingredient> m_7527_() {
            return ingredients;
        }
    }

    /** The registered test item of that name. */
    static Item item(String name) {
        ResourceLocation id = new ResourceLocation("ccg_test", name);
        Item known = BuiltInRegistries.f_257033_.m_7745_(id);
        // Only an id that looks up as null is registered, so repeat calls such as
        // item("jei_output") return the same Item.
        return known != null ? known : Registry.m_122965_(BuiltInRegistries.f_257033_, id, new Item(new Item.Properties()));
    }

    /** A recipe making count of result, one input item a slot. */
    static Recipe<?> recipe(String id, Item result, int count, Item... inputs) {
        // Each input is its own single-item ingredient, so PLANK, PLANK gives two slots.
        List<Ingredient> ingredients = Arrays.stream(inputs).map(input -> Ingredient.m_43927_(new ItemStack(input))).toList();
        return new TestRecipe(new ResourceLocation("ccg_test", id), new ItemStack(result, count), ingredients);
    }

    /** A clipboard listing (item, amount) pairs, on one page, in the main hand; nothing in hand without pairs. */
    static void holdClipboard(Object... itemAmounts) {
        ItemStack clipboard = ItemStack.f_41583_;
        // With no arguments the main hand gets the empty stack.
        if (itemAmounts.length > 0) {
            clipboard = new ItemStack(CLIPBOARD);
            List<ClipboardEntry> page = new ArrayList<>();
            // Arguments alternate Item and Integer; an odd count or wrong types throw here. For
            // example, (STICK, 10, PLANK, 4) writes two entries.
            for (int i = 0; i < itemAmounts.length; i += 2) page.add(new ClipboardEntry(new ItemStack((Item) itemAmounts[i]), (int) itemAmounts[i + 1]));
            ClipboardEntry.saveAll(List.of(page), clipboard);
        }
        // Makes sure the host and its player exist before the slots are set.
        HostWorld.host();
        HostWorld.mc.f_91074_.m_8061_(EquipmentSlot.MAINHAND, clipboard);
        // The off hand is emptied so only the main hand's clipboard counts.
        HostWorld.mc.f_91074_.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
    }

    static PortableStockTickerScreen openTicker() {
        HostWorld.host();
        // A fresh menu and inventory each time, so no order entries carry over between tests.
        PortableStockTickerScreen ticker = new PortableStockTickerScreen(
                new PortableStockTickerMenu(), new Inventory(), Component.m_237113_("Portable Stock Ticker"));
        HostWorld.mc.m_91152_(ticker);
        return ticker;
    }

    static void addStock(PortableStockTickerScreen ticker, Item item, int count) {
        // Adds the count to the screen's stock snapshot summary, which later ticks and the
        // replenish button read.
        ticker.stockSnapshot().asSummary().add(new ItemStack(item), count);
    }

    /** A click where the mixin puts the auto-replenish button: 10 px left of the image's right edge, 20 px down. */
    static boolean clickReplenishButton(PortableStockTickerScreen ticker) {
        // The image is 176 × 166 and centred in the screen.
        int leftPos = (ticker.width - 176) / 2, topPos = (ticker.height - 166) / 2;
        // At leftPos + 167, topPos + 21, one pixel inside the button's top-left corner.
        return ticker.mouseClicked(leftPos + 176 - 10 + 1, topPos + 20 + 1, 0);
    }

    /** The order list as "path xcount". */
    static List<String> entries(PortableStockTickerScreen ticker) {
        return ticker.itemsToOrder.stream().map(BigGenericStack::stack).map(StockTickerFixture::describe).toList();
    }

    static String describe(BigItemStack stack) {
        // The registry path and the big count, e.g. "fill_stone x64".
        return BuiltInRegistries.f_257033_.m_7981_(stack.stack.m_41720_()).getPath() + " x" + stack.count;
    }
}
