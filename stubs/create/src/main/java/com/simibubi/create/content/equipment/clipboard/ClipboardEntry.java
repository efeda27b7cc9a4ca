// Stand-in for com.simibubi.create.content.equipment.clipboard.ClipboardEntry, not the real class: one line
// of a clipboard page, as an item and an amount (what a schematic's material list writes). The pages are
// kept beside the clipboard stack here, not in its NBT.
package com.simibubi.create.content.equipment.clipboard;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.item.ItemStack;

public class ClipboardEntry {
    private static final Map<ItemStack, List<List<ClipboardEntry>>> PAGES = Collections.synchronizedMap(new WeakHashMap<>());

    public final ItemStack icon;
    public final int itemAmount;

    public ClipboardEntry(ItemStack icon, int itemAmount) {
        this.icon = icon;
        this.itemAmount = itemAmount;
    }

    /** The clipboard's pages of entries; none for a blank one. */
    public static List<List<ClipboardEntry>> readAll(ItemStack clipboard) {
        // The map compares ItemStack keys by identity, so a copied clipboard stack reads as blank
        // here. In Create, the copy keeps its pages in NBT.
        return PAGES.getOrDefault(clipboard, List.of());
    }

    public static void saveAll(List<List<ClipboardEntry>> pages, ItemStack clipboard) {
        PAGES.put(clipboard, List.copyOf(pages));
    }
}
