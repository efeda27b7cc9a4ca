// Stand-in for de.theidler.create_mobile_packages.items.portable_stock_ticker.PortableStockTickerScreen, not
// the real class: the ticker's order list and its last snapshot of the network's stock, which stays empty
// until the stock arrives (it is added to the summary asSummary() gives).
package de.theidler.create_mobile_packages.items.portable_stock_ticker;

import com.simibubi.create.content.logistics.packager.InventorySummary;
import com.simibubi.create.foundation.gui.menu.AbstractSimiContainerScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import ru.zznty.create_factory_abstractions.generic.support.BigGenericStack;
import ru.zznty.create_factory_abstractions.generic.support.GenericInventorySummary;

public class PortableStockTickerScreen extends AbstractSimiContainerScreen<PortableStockTickerMenu> {
    public List<BigGenericStack> itemsToOrder = new ArrayList<>();
    private final InventorySummary stock = new InventorySummary();

    public PortableStockTickerScreen(PortableStockTickerMenu container, Inventory inv, Component title) {
        super(container, inv, title);
    }

    public GenericInventorySummary stockSnapshot() {
        return () -> stock;
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
    }
}
