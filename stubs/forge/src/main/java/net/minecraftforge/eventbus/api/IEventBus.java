// Stand-in for net.minecraftforge.eventbus.api.IEventBus, not the real interface.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /**
     * Subscribes the {@link SubscribeEvent} methods of a class (its static ones) or of an object (its
     * instance ones); each receives the events of its parameter type and of that type's subclasses.
     */
    void register(Object target);

    /** Delivers the event to its listeners in registration order; true when a listener cancelled it. */
    boolean post(Event event);
}
