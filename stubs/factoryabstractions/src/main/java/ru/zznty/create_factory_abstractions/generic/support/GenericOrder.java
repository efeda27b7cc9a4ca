// Stand-in for ru.zznty.create_factory_abstractions.generic.support.GenericOrder, not the real record: a
// package request in the mod's generic form; the callers only make it from Create's item order.
package ru.zznty.create_factory_abstractions.generic.support;

import com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts;

public record GenericOrder(PackageOrderWithCrafts order) {
    public static GenericOrder of(PackageOrderWithCrafts order) {
        return new GenericOrder(order);
    }
}
