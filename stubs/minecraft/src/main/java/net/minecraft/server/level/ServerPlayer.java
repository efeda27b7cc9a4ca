// Stand-in for net.minecraft.server.level.ServerPlayer, not the real class: a player on the integrated
// server, with its packet listener and permission level.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final String name;
    private final int permissionLevel;
    /** Set together with {@link #f_8906_} when the player joins. */
    public ServerGamePacketListenerImpl connection;
    /** SRG name of {@link #connection}; kept in step with it. */
    public ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        this.server = server;
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public String getScoreboardName() {
        return name;
    }

    public boolean hasPermissions(int level) {
        // Compares against a level fixed at construction; the real player asks the server for its
        // profile's permission level.
        return permissionLevel >= level;
    }
}
