// Stand-in for net.minecraftforge.event.server.ServerStartingEvent, not the real class: posted once the server is about to accept players.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartingEvent extends ServerLifecycleEvent {
    public ServerStartingEvent(MinecraftServer server) {
        super(server);
    }
}
