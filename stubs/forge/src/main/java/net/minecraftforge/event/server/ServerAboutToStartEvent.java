// Stand-in for net.minecraftforge.event.server.ServerAboutToStartEvent, not the real class: posted before the server loads its worlds.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerAboutToStartEvent extends ServerLifecycleEvent {
    public ServerAboutToStartEvent(MinecraftServer server) {
        super(server);
    }
}
