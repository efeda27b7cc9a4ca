// Stand-in for com.simibubi.create.content.equipment.clipboard.ClipboardBlockItem, not the real class: the
// clipboard item; its pages are in ClipboardEntry.
package com.simibubi.create.content.equipment.clipboard;

import net.minecraft.world.item.Item;

public class ClipboardBlockItem extends Item {
    public ClipboardBlockItem(Item.Properties properties) {
        super(properties);
    }
}
