// Stand-in for net.minecraft.network.Connection, not the real class: the in-process link between the
// integrated server and the client, carrying the payload ids the client announced when it joined.
package net.minecraft.network;

import java.util.Collection;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class Connection {
    private final Set<ResourceLocation> remoteChannels;
    private ServerGamePacketListenerImpl listener;

    public Connection(Collection<ResourceLocation> remoteChannels) {
        this.remoteChannels = Set.copyOf(remoteChannels);
    }

    /** Whether the client registered this channel. */
    public boolean isRemotePresent(ResourceLocation channel) {
        return remoteChannels.contains(channel);
    }

    public void setListener(ServerGamePacketListenerImpl listener) {
        this.listener = listener;
    }

    public ServerGamePacketListenerImpl getPacketListener() {
        return listener;
    }
}
