// Stand-in for net.minecraftforge.eventbus.api.Event, not the real class: base of every Forge event.
package net.minecraftforge.eventbus.api;

public abstract class Event {
    private boolean canceled;

    /**
     * There is no setCanceled here, so this is always false and post never reports a cancel,
     * unlike Forge, where a listener may cancel a cancelable event.
     */
    public boolean isCanceled() {
        return canceled;
    }
}
