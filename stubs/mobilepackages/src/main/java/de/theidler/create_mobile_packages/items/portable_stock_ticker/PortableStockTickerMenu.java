// Stand-in for de.theidler.create_mobile_packages.items.portable_stock_ticker.PortableStockTickerMenu, not
// the real class: the menu behind the portable stock ticker screen; the callers only need the type.
package de.theidler.create_mobile_packages.items.portable_stock_ticker;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class PortableStockTickerMenu extends AbstractContainerMenu {
}
