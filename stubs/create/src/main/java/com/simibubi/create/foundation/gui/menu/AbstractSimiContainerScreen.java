// Stand-in for com.simibubi.create.foundation.gui.menu.AbstractSimiContainerScreen, not the real class:
// the base of Create's container screens; the callers only build on the vanilla one.
package com.simibubi.create.foundation.gui.menu;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractSimiContainerScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    protected AbstractSimiContainerScreen(T container, Inventory inv, Component title) {
        super(container, inv, title);
    }
}
