// Stand-in for net.minecraftforge.event.TickEvent, not the real class: posted by the host at the start and
// end of each server and client tick.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Holds only the phase, without the type and side fields that Forge's TickEvent has.
 */
public abstract class TickEvent extends Event {
    public final Phase phase;

    protected TickEvent(Phase phase) {
        this.phase = phase;
    }

    public enum Phase {
        START,
        END
    }

    public static class ServerTickEvent extends TickEvent {
        public ServerTickEvent(Phase phase) {
            super(phase);
        }
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }
}
