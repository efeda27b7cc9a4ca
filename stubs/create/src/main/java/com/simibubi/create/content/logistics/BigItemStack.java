// Stand-in for com.simibubi.create.content.logistics.BigItemStack, not the real class: an item with a
// count that may exceed a stack, as orders and stock lists carry it.
package com.simibubi.create.content.logistics;

import net.minecraft.world.item.ItemStack;

public class BigItemStack {
    public ItemStack stack;
    public int count;

    public BigItemStack(ItemStack stack, int count) {
        this.stack = stack;
        this.count = count;
    }
}
