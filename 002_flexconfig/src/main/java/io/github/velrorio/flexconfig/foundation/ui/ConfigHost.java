package io.github.velrorio.flexconfig.foundation.ui;

import io.github.velrorio.flexconfig.api.menu.Accent;

/** Host screen services a view needs: size, modifier state, closing and accent. */
public interface ConfigHost {
    int guiWidth();

    int guiHeight();

    /**
     * Lets views reverse direction-based actions while shift is held.
     */
    boolean shiftDown();

    void close();

    /** Accent colour of the host. */
    Accent accent();
}
