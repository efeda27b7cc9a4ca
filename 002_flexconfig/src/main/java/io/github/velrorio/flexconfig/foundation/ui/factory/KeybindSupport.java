/*
 * Contract that KeybindSupport implementations fulfil for the keybind UI. It converts between raw
 * key objects and EntryKeybind and captures key or mouse input. It also reports modifiers, press
 * state and registered usages, builds an optional category node, saves options, and reports
 * whether a singleplayer server is running.
 */
package io.github.velrorio.flexconfig.foundation.ui.factory;

import io.github.velrorio.flexconfig.foundation.tree.CategoryConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface KeybindSupport {
    UiText displayName(EntryKeybind value);
    @Nullable UiText displayValue(Object raw);
    EntryKeybind fromRaw(Object raw);
    Object rawKey(EntryKeybind value);
    Object unboundRawKey();
    EntryKeybind captureKey(int keyCode);
    EntryKeybind captureMouse(int button);
    boolean isModifier(int key);
    boolean isPressed(long window, EntryKeybind value);
    List<UiText> registeredUsages(EntryKeybind value);
    @Nullable CategoryConfigNode buildCategory(String category);
    void saveOptions();
    boolean singleplayerServer();
}
