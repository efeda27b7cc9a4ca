// Stand-in for net.minecraft.server.players.PlayerList, not the real class: the players joined to the server.
package net.minecraft.server.players;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    /** Joins a player over the connection: binds its packet listener and lists it. */
    public void placeNewPlayer(Connection connection, ServerPlayer player) {
        // Only binds and lists the player; the real list also sends the login packets and
        // announces the join.
        new ServerGamePacketListenerImpl(connection, player);
        players.add(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
