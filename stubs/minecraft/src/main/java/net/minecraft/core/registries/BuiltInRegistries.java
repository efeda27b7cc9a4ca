// Stand-in for net.minecraft.core.registries.BuiltInRegistries, not the real class: the game's registries the
// stand-ins need.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    /** ITEM */
    public static final Registry<Item> f_257033_ = new MappedRegistry<>();
}
