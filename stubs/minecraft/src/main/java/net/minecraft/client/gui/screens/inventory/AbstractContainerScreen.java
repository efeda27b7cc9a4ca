// Stand-in for net.minecraft.client.gui.screens.inventory.AbstractContainerScreen, not the real class: a
// screen over a container menu, its image centred in the window. The callers use the SRG names:
// f_97726_/f_97727_ imageWidth/imageHeight, f_97735_/f_97736_ leftPos/topPos.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        // The menu and inventory are dropped, so no slots are drawn or clicked, unlike the game's
        // container screen.
        super(title);
    }

    @Override
    protected void init() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void tick() {
        containerTick();
    }

    /** Runs each client tick while the screen is open. */
    protected void containerTick() {
    }
}
