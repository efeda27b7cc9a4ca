// Stand-in for net.minecraft.world.item.Item, not the real class: a kind of item, named by its id in the item
// registry.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Item {
    /**
     * The properties are ignored; the real item takes its stack size, durability and more from
     * them.
     */
    public Item(Properties properties) {
    }

    /** getDescriptionId: "item.<namespace>.<path>" of its registry id. */
    public String m_5524_() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath();
    }

    /** getDescription: the item's translated name. */
    public Component m_41466_() {
        return Component.translatable(m_5524_());
    }

    public static class Properties {
    }
}
