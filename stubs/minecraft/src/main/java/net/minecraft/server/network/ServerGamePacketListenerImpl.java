// Stand-in for net.minecraft.server.network.ServerGamePacketListenerImpl, not the real class: the server's
// end of a player's connection (NeoForge's hasChannel included).
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final Connection connection;
    /** SRG name of {@link #connection}. */
    public final Connection f_9742_;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.connection = connection;
        this.f_9742_ = connection;
        this.player = player;
        player.connection = this;
        player.f_8906_ = this;
        connection.setListener(this);
    }

    /** Whether the client announced this payload when it joined. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return connection.isRemotePresent(type.id());
    }
}
