// Stand-in for com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts, not the real
// record: the stacks a package request asks for, and the crafts to make from them.
package com.simibubi.create.content.logistics.stockTicker;

import com.simibubi.create.content.logistics.BigItemStack;

import java.util.List;

public record PackageOrderWithCrafts(List<BigItemStack> stacks, List<CraftingEntry> crafts) {
    /** One craft's ingredients, made count times. */
    public record CraftingEntry(List<BigItemStack> pattern, int count) {}
}
