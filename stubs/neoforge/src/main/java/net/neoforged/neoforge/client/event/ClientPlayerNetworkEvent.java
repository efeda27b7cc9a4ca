// Stand-in for net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent, not the real class: the
// client's connection events.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge's, LoggingOut here carries no player or connection.
 */
public abstract class ClientPlayerNetworkEvent extends Event {
    /** Posted when the client leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
