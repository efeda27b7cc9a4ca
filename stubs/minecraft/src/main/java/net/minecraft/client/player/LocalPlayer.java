// Stand-in for net.minecraft.client.player.LocalPlayer, not the real class: the client's player, with the
// permission level the server gave it and the messages shown to it.
package net.minecraft.client.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class LocalPlayer extends Player {
    private int permissionLevel;
    /** Stand-in record: the last action-bar message, null until one is shown. */
    public @Nullable Component overlayMessage;
    /** Stand-in record: chat messages shown to this player, oldest first. */
    public final List<Component> chatMessages = new CopyOnWriteArrayList<>();

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        // Only records the message; the game's player passes action-bar text to the HUD overlay
        // and other text to the chat window.
        if (actionBar) overlayMessage = message;
        else chatMessages.add(message);
    }
}
