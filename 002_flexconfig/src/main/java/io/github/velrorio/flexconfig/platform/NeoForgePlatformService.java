/*
 * Gives the same platform answers on NeoForge, reading the mod list and the loader environment
 * from NeoForge's fml packages.
 */
package io.github.velrorio.flexconfig.platform;

import io.github.velrorio.flexconfig.platform.services.PlatformService;

import java.nio.file.Path;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;

import org.jetbrains.annotations.Nullable;

public class NeoForgePlatformService implements PlatformService {
    @Override
    public Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public boolean isClient() {
        // The same physical-side check that the Forge service makes by comparing with Dist.CLIENT.
        return FMLEnvironment.dist.isClient();
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        // production is false when the game runs from a development environment, so this returns
        // true there.
        return !FMLEnvironment.production;
    }

    @Override
    public @Nullable String modDisplayName(String modId) {
        // Null for an unknown mod id, so callers fall back to the id.
        return ModList.get().getModContainerById(modId)
                .map(container -> container.getModInfo().getDisplayName())
                .orElse(null);
    }
}
