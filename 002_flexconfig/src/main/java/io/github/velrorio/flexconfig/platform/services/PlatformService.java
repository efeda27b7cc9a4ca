package io.github.velrorio.flexconfig.platform.services;

import java.nio.file.Path;

import org.jetbrains.annotations.Nullable;

/**
 * Loader abstraction, resolved once through ServiceLoader in FlexConfigServices.
 */
public interface PlatformService {
    Path configDir();

    boolean isModLoaded(String modId);

    /**
     * Whether the runtime is the client distribution.
     */
    boolean isClient();

    /**
     * Whether the runtime is an unpackaged development environment.
     */
    boolean isDevelopmentEnvironment();

    /**
     * The display name of a loaded mod in the current loader, if available.
     */
    @Nullable String modDisplayName(String modId);
}
