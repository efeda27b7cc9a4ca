// Stand-in for net.minecraft.world.item.enchantment.Enchantment, not the real class: an enchantment an item
// stack can carry at a level.
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
