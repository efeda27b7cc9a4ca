// Stand-in for com.simibubi.create.content.logistics.packager.InventorySummary, not the real class:
// item counts of a logistics network's stock, summed per item.
package com.simibubi.create.content.logistics.packager;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class InventorySummary {
    private final Map<Item, Integer> counts = new LinkedHashMap<>();

    public void add(ItemStack stack, int count) {
        // Counts merge by item alone and ignore NBT, while Create keeps stacks with different tags
        // apart.
        if (!stack.m_41619_() && count > 0) counts.merge(stack.m_41720_(), count, Integer::sum);
    }

    public int getCountOf(ItemStack stack) {
        return counts.getOrDefault(stack.m_41720_(), 0);
    }

    public boolean isEmpty() {
        return counts.isEmpty();
    }
}
