// Stand-in for net.neoforged.neoforge.event.tick.ServerTickEvent, not the real class: posted by the host
// before and after each server tick.
package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge's, carries no server or time flag.
 */
public abstract class ServerTickEvent extends Event {
    public static class Pre extends ServerTickEvent {
    }

    public static class Post extends ServerTickEvent {
    }
}
