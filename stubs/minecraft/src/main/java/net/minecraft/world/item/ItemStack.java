// Stand-in for net.minecraft.world.item.ItemStack, not the real class: an item, a count, its enchantments and
// an optional custom name.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final @Nullable Item item;
    private int count;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private @Nullable Component hoverName;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    /** getItem; null only for the empty stack. */
    public @Nullable Item m_41720_() {
        // Gives null for an empty stack, so callers must check for null; the real getItem returns
        // Items.AIR instead, so switching between the two changes what callers receive.
        return m_41619_() ? null : item;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** copy: the same item, count, enchantments and name, as a new stack. */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.enchantments.putAll(enchantments);
        copy.hoverName = hoverName;
        return copy;
    }

    /** enchant */
    public void m_41663_(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    /** isEnchanted */
    public boolean m_41793_() {
        return !enchantments.isEmpty();
    }

    /** getHoverName: the custom name, else the item's translated name. */
    public Component m_41786_() {
        if (hoverName != null) return hoverName;
        return Component.translatable(m_41619_() ? "block.minecraft.air" : item.m_5524_());
    }

    /** setHoverName */
    public ItemStack m_41714_(@Nullable Component name) {
        hoverName = name;
        return this;
    }
}
