package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.factory.EntryKeybind;
import io.github.velrorio.flexconfig.foundation.ui.factory.KeybindState;

import java.util.List;

/**
 * Implemented by rows that show a keybind, so conflict detection can treat them
 * through one interface.
 */
public interface KeybindConflictAware {
    EntryKeybind keybind();

    UiText displayTitle();

    /**
     * The conflicts list holds the titles of the other users of the key. It is empty for UNBOUND
     * and BOUND.
     */
    void applyConflict(KeybindState state, List<UiText> conflicts);
}
