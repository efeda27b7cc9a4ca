package io.github.velrorio.flexconfig.foundation.ui;

import io.github.velrorio.flexconfig.api.registration.ConfigHandler;

import java.util.function.IntConsumer;

/**
 * The navigation and game actions available while browsing configs, on top of {@link ConfigHost}.
 */
public interface ConfigActions extends ConfigHost {
    /**
     * Opens another config screen.
     *
     * @param handler config to open
     */
    void openConfig(ConfigHandler<?, ?> handler);

    /**
     * Opens the colour picker; an alpha slider is shown when {@code hasAlpha}.
     *
     * @param onColorSelected receives the chosen colour
     */
    void openColorPicker(int initialColor, boolean hasAlpha, IntConsumer onColorSelected);

    /**
     * Copies text to the system clipboard.
     */
    void copyToClipboard(String text);

    /**
     * @return whether a world is currently loaded
     */
    boolean inWorld();

    /**
     * @return whether the current world is an integrated (local) server
     */
    boolean localServer();

    /**
     * Disconnects from the current game.
     */
    void disconnectGame();

    /**
     * Stops the game.
     */
    void stopGame();
}
