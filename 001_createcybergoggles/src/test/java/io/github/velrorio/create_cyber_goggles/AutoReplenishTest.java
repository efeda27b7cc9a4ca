/*
 * Tests the auto-replenish feature of the portable stock ticker end to end in the running host.
 * Each test holds a clipboard, opens the ticker screen, adds stock and clicks the replenish button
 * at its fixed position. The main test checks the groups built through ReplenishTree on the
 * screen. It then drives the ReplenishScreen by click coordinates, ticks the host once and
 * inspects the SendPackage the server received. The other tests check that the option switch and a
 * missing clipboard both leave no button. The tests share static config and received-package
 * state, so both are reset around each test.
 */
package io.github.velrorio.create_cyber_goggles;

import static io.github.velrorio.create_cyber_goggles.StockTickerFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts;

import de.theidler.create_mobile_packages.items.portable_stock_ticker.PortableStockTickerScreen;
import de.theidler.create_mobile_packages.items.portable_stock_ticker.SendPackage;

import io.github.velrorio.create_cyber_goggles.content.replenish.ReplenishGroup;
import io.github.velrorio.create_cyber_goggles.content.replenish.ReplenishScreen;
import io.github.velrorio.create_cyber_goggles.content.replenish.ReplenishTree;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The auto-replenish button on the portable stock ticker, its screen and the order it sends. */
class AutoReplenishTest {
    private static final Item PLANK = item("replenish_plank");
    private static final Item BAMBOO = item("replenish_bamboo");
    private static final Item STICK = item("replenish_stick");
    /**
     * Four sticks from two planks a craft, against one stick from two bamboo below, so the two
     * recipes for one output give different order sizes.
     */
    private static final Recipe<?> FROM_PLANKS = recipe("stick_from_planks", STICK, 4, PLANK, PLANK);
    private static final Recipe<?> FROM_BAMBOO = recipe("stick_from_bamboo", STICK, 1, BAMBOO, BAMBOO);

    @BeforeEach
    void knownRecipes() {
        // Before each test the client level is given only these two stick recipes. RECEIVED is
        // emptied so each test counts only the packages it sent.
        HostWorld.level().m_7465_().m_44024_(List.of(FROM_PLANKS, FROM_BAMBOO));
        SendPackage.RECEIVED.clear();
    }

    @AfterEach
    void optionOn() {
        // Turns the option back on after each test, because withTheOptionOffThereIsNoButton turns
        // it off in the shared static config.
        CCG.config.misc.autoReplenishStock = true;
    }

    @Test
    void buttonOpensTheGroupsKeepsTheRecipeChoiceAndSendsTheOrderToTheServer() {
        holdClipboard(STICK, 10, PLANK, 4);
        PortableStockTickerScreen ticker = openTicker();
        // Six planks cover the four the clipboard asks for, so only sticks remain to replenish.
        addStock(ticker, PLANK, 6);

        assertTrue(clickReplenishButton(ticker));
        Screen screen = assertInstanceOf(ReplenishScreen.class, HostWorld.mc.screen);
        // The planks are in stock; the sticks are not, and both recipes make them.
        ReplenishTree tree = (ReplenishTree) ticker;
        // One group for ten sticks lists both recipes, and FROM_PLANKS, the first one, is chosen.
        assertEquals(List.of(new ReplenishGroup(STICK, 10, List.of(FROM_PLANKS, FROM_BAMBOO), FROM_PLANKS)), tree.ccg$buildGroups());

        // One row: its recipe button, then the address box, send and back below it.
        int left = screen.width / 2 - 110, row = screen.height / 2 - 30 + 20, below = row + 20 + 4;
        // 202 px in hits the row's recipe button; the click moves the choice to FROM_BAMBOO, as
        // the next assertion reads back.
        assertTrue(screen.mouseClicked(left + 202 + 1, row + 1, 0));
        assertEquals(FROM_BAMBOO, tree.ccg$buildGroups().get(0).recipe());

        // The left edge of the lower row is the address box; the click focuses it so the typed
        // characters land there.
        assertTrue(screen.mouseClicked(left + 1, below + 1, 0));
        "Depot 3".chars().forEach(c -> screen.charTyped((char) c, 0));
        // 166 px in is send, which closes the replenish screen and returns to the ticker.
        assertTrue(screen.mouseClicked(left + 166 + 1, below + 1, 0));
        assertSame(ticker, HostWorld.mc.screen);

        // One tick lets the server handle the sent packet.
        HostWorld.host().tick(1);
        assertEquals(1, SendPackage.RECEIVED.size());
        SendPackage sent = SendPackage.RECEIVED.get(0);
        assertEquals("Depot 3", sent.address);
        // Ten sticks at one a craft take ten crafts of two bamboo.
        PackageOrderWithCrafts order = sent.order.order();
        assertEquals(List.of("replenish_bamboo x20"), order.stacks().stream().map(StockTickerFixture::describe).toList());
        assertEquals(1, order.crafts().size());
        assertEquals(10, order.crafts().get(0).count());
        // The craft's pattern is the recipe's two single bamboo inputs, one a slot.
        assertEquals(List.of("replenish_bamboo x1", "replenish_bamboo x1"),
                order.crafts().get(0).pattern().stream().map(StockTickerFixture::describe).toList());
    }

    @Test
    void withTheOptionOffThereIsNoButton() {
        CCG.config.misc.autoReplenishStock = false;
        holdClipboard(PLANK, 4);

        assertFalse(clickReplenishButton(openTicker()));
    }

    @Test
    void withoutAClipboardNothingHappens() {
        // No pairs leaves the main hand empty.
        holdClipboard();
        PortableStockTickerScreen ticker = openTicker();

        assertFalse(clickReplenishButton(ticker));
        addStock(ticker, PLANK, 6);
        HostWorld.host().tick(1);
        assertSame(ticker, HostWorld.mc.screen);
        // Stock arriving without a clipboard neither changes the screen nor fills the order list.
        assertEquals(List.of(), entries(ticker));
    }
}
