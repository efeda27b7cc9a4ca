package io.github.velrorio.flexconfig.foundation;

import io.github.velrorio.flexconfig.api.ConfigType;
import io.github.velrorio.flexconfig.platform.FlexConfigServices;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import org.jetbrains.annotations.Nullable;

/**
 * Central rules for config file names and locations.
 */
public class ConfigNaming {
    private static final String SERVER_CONFIG_DIR = "serverconfig";

    /**
     * The file name for a config: an explicit override wins (a
     * {@code .toml} extension added if missing, so callers may pass a
     * bare name), otherwise derived from the mod id and config type.
     */
    public static String fileName(String modId, ConfigType type, @Nullable String explicit) {
        // A null or whitespace-only override is ignored and the derived name is used instead.
        if (explicit != null && !explicit.isBlank()) {
            // The suffix check is case-sensitive: "a" becomes "a.toml", but "a.TOML" becomes
            // "a.TOML.toml".
            return explicit.endsWith(".toml") ? explicit : explicit + ".toml";
        }
        return "%s-%s.toml".formatted(modId, type.extension());
    }

    /**
     * Resolves where a config's file lives: a {@code SERVER} config with
     * a running server lives under the active save
     * ({@code <save>/serverconfig/<fileName>}), everything else in the
     * config directory ({@code <configDir>/<fileName>}).
     *
     * @param server the running server, or {@code null} if none exists
     */
    public static Path resolve(ConfigType type, String fileName, @Nullable MinecraftServer server) {
        // A SERVER config requested while no server is running falls back to the config directory,
        // so the same name can map to different files over a session.
        if (type == ConfigType.SERVER && server != null) {
            return server.getWorldPath(LevelResource.ROOT).resolve(SERVER_CONFIG_DIR + "/" + fileName);
        }
        return configDirPath(fileName);
    }

    /**
     * {@code <configDir>/<fileName>} regardless of side/type.
     */
    public static Path configDirPath(String fileName) {
        return FlexConfigServices.PLATFORM.configDir().resolve(fileName);
    }
}
