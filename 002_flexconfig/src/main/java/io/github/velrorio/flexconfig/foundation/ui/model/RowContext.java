package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.api.FileKey;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiDropdown;

import java.util.function.IntConsumer;

/**
 * UI services every config row needs from its host screen, without depending on the screen
 * type.
 */
public interface RowContext {
    ConfigHandler<?, ?> handler();

    /**
     * Rows read their editing values against this object, as the collection placeholder does.
     */
    Object config();

    FileKey fileKey();

    String modId();

    boolean editable();

    /** Whether capture/lock controls are offered. */
    boolean lockable();

    /** Rebuilds the current row model. */
    void refresh();

    /** Rebuilds the current tab model. */
    void rebuildTab();

    /** Begins a capture for the given target. */
    void beginCapture(CaptureTarget target);

    /** Ends the capture for the given target. */
    void endCapture(CaptureTarget target);

    /** Focus-independent save trigger. */
    void saveByKeybind();

    /**
     * Opens a picker seeded with argb. The hasAlpha flag is passed to it, and onApply is called
     * with the chosen color.
     */
    void openColorPicker(int argb, boolean hasAlpha, IntConsumer onApply);

    /** Defers {@code action} until the identified rows' exit animations finish. */
    void exitRow(Object identity, Runnable action);

    /** Defers {@code action} until the collection's element rows finish exiting. */
    void exitElements(String collectionPath, Runnable action);

    /** Opens a dropdown popup as the active overlay. */
    void openDropdown(UiDropdown dropdown);

    /** Closes the current dropdown overlay. */
    void closeDropdown();
}
