/*
 * Tests that the portable stock ticker fills its order list from the held clipboard. Nothing
 * changes while the listed items are not in stock; once stock arrives, the list is replaced by
 * what stock can cover, each amount capped at the clipboard's. The fill happens once: a list
 * emptied afterwards stays empty.
 */
package io.github.velrorio.create_cyber_goggles;

import static io.github.velrorio.create_cyber_goggles.StockTickerFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.simibubi.create.content.logistics.BigItemStack;

import de.theidler.create_mobile_packages.items.portable_stock_ticker.PortableStockTickerScreen;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import ru.zznty.create_factory_abstractions.generic.support.BigGenericStack;

/** The portable stock ticker's order list filled from the held clipboard once the stock arrives. */
class SchematicFillTest {
    private static final Item STONE = item("fill_stone");
    private static final Item GLASS = item("fill_glass");
    private static final Item BRICK = item("fill_brick");
    private static final Item DIRT = item("fill_dirt");

    @Test
    void waitsForTheStockThenReplacesTheOrderListOnce() {
        holdClipboard(STONE, 64, GLASS, 8, BRICK, 5);
        PortableStockTickerScreen ticker = openTicker();
        // A prior entry that the fill must replace, not add to.
        ticker.itemsToOrder.add(BigGenericStack.of(new BigItemStack(new ItemStack(DIRT), 1)));

        HostWorld.host().tick(3);
        // Three ticks with no matching stock leave the dirt entry in place.
        assertEquals(List.of("fill_dirt x1"), entries(ticker));

        // What the stock holds of each listed item, at most the listed amount; no bricks are in stock.
        addStock(ticker, STONE, 100);
        addStock(ticker, GLASS, 3);
        HostWorld.host().tick(1);
        // Stone is capped at 64 of 100 in stock, glass gives its 3 of 8, and brick, absent, is
        // left out; dirt is gone.
        assertEquals(List.of("fill_stone x64", "fill_glass x3"), entries(ticker));

        ticker.itemsToOrder.clear();
        HostWorld.host().tick(2);
        // Two more ticks after clearing do not refill the list.
        assertEquals(List.of(), entries(ticker));
    }
}
