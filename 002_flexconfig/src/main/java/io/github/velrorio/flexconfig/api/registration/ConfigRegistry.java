package io.github.velrorio.flexconfig.api.registration;

import io.github.velrorio.flexconfig.foundation.ConfigStore;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Read-only access to registered config handlers.
 */
public class ConfigRegistry {

    /**
     * Returns handlers registered by the specified mod.
     */
    public static List<ConfigHandler<?, ?>> getHandlers(String modId) {
        // Both lookups delegate to ConfigStore; this class keeps no state of its own.
        return ConfigStore.getHandlers(modId);
    }

    /**
     * Returns the handler for the specified config model type.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public static <C> ConfigHandler<C, ?> getHandler(Class<C> configClass) {
        return ConfigStore.getHandler(configClass);
    }

}
