// Stand-in for net.minecraftforge.client.event.ClientPlayerNetworkEvent, not the real class: the client's
// connection events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Carries no player, game mode or connection, unlike Forge's event, which has getters for them.
 */
public abstract class ClientPlayerNetworkEvent extends Event {
    /** Posted when the client leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
