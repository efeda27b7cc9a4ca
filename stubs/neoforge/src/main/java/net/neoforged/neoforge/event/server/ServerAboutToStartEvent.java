// Stand-in for net.neoforged.neoforge.event.server.ServerAboutToStartEvent, not the real class: posted before the server loads its worlds.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerAboutToStartEvent extends ServerLifecycleEvent {
    public ServerAboutToStartEvent(MinecraftServer server) {
        super(server);
    }
}
