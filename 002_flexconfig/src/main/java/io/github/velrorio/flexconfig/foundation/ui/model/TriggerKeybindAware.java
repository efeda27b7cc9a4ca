package io.github.velrorio.flexconfig.foundation.ui.model;

/** Implemented by rows that can report whether they have a trigger keybind. */
public interface TriggerKeybindAware {
    /**
     * Callers can ask about a trigger keybind without knowing the concrete row type.
     */
    boolean hasTriggerKeybind();
}
