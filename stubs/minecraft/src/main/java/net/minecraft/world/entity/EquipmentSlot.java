// Stand-in for net.minecraft.world.entity.EquipmentSlot, not the real enum: where an entity wears or holds items.
package net.minecraft.world.entity;

/**
 * Only three of the real enum's slots; FEET, LEGS and CHEST are absent.
 */
public enum EquipmentSlot {
    MAINHAND, OFFHAND, HEAD
}
