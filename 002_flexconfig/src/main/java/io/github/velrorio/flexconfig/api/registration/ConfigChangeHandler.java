package io.github.velrorio.flexconfig.api.registration;

/**
 * Listener invoked when a managed config instance changes.
 */
@FunctionalInterface
public interface ConfigChangeHandler {

    /**
     * Called when a managed config instance changes.
     *
     * @param oldValue the previous managed instance
     * @param newValue the new managed instance
     */
    void onChange(Object oldValue, Object newValue);

}
