// Stand-in for com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation, not the real interface: a block
// entity the goggle overlay asks for its lines.
package com.simibubi.create.api.equipment.goggles;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface IHaveGoggleInformation {
    /** Adds this block's lines to the goggle panel; true when the panel should show. */
    default boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        return false;
    }
}
