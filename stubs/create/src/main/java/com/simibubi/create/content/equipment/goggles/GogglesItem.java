// Stand-in for com.simibubi.create.content.equipment.goggles.GogglesItem, not the real class: the engineer's
// goggles, worn on the head.
package com.simibubi.create.content.equipment.goggles;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

public class GogglesItem extends Item {
    public GogglesItem(Properties properties) {
        super(properties);
    }

    public static boolean isWearingGoggles(@Nullable Player player) {
        // Only the head slot counts here. Create also asks the wearing predicates registered with
        // GogglesItem.
        return player != null && player.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof GogglesItem;
    }
}
