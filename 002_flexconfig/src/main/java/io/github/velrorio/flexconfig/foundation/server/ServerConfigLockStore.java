/*
 * Keeps one mod's server-side locks in an ordered map from option path to TOML value and persists
 * them beside the world's server configs. load replaces the map from the file, while lock and
 * unlock edit it only in memory, so nothing reaches disk until save. toConfig nests the paths into
 * a table shaped like the config. flat, used by save and toToml, keeps each path as one key, so
 * reading the file back restores the same paths.
 */
package io.github.velrorio.flexconfig.foundation.server;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlWriter;
import com.mojang.logging.LogUtils;

import io.github.velrorio.flexconfig.api.ConfigType;
import io.github.velrorio.flexconfig.foundation.ConfigNaming;
import io.github.velrorio.flexconfig.foundation.ConfigSerializer;
import io.github.velrorio.flexconfig.foundation.SerializationException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;

/**
 * Locked values of one mod's lockable config, kept in the world as
 * {@code <world>/serverconfig/<modId>-locks.toml}. Each entry maps an option path to its TOML
 * value; the file and the sync text hold the paths as whole keys ({@code "category.option" = ...}).
 */
public class ServerConfigLockStore {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Path path;
    private final Map<String, Object> locks = new LinkedHashMap<>();

    public ServerConfigLockStore(MinecraftServer server, String modId) {
        this.path = ConfigNaming.resolve(ConfigType.SERVER, modId + "-locks.toml", server);
    }

    /**
     * Reads the persisted locks; a missing file means nothing is locked.
     */
    public void load() {
        // Cleared first, so a reload drops old locks and a read failure leaves nothing locked.
        locks.clear();
        if (!Files.exists(path)) return;
        try {
            locks.putAll(new ConfigSerializer<>(Object.class).read(path).valueMap());
        } catch (SerializationException e) {
            LOGGER.error("Failed to read config locks '{}'", path, e);
        }
    }

    public void save() {
        try {
            new ConfigSerializer<>(Object.class).write(flat(), path);
        } catch (IOException e) {
            LOGGER.error("Failed to write config locks '{}'", path, e);
        }
    }

    public void lock(String configPath, Object tomlValue) {
        locks.put(configPath, tomlValue);
    }

    public void unlock(String configPath) {
        locks.remove(configPath);
    }

    public Set<String> lockedPaths() {
        // A live key view in insertion order; a path that is locked again keeps its first
        // position.
        return locks.keySet();
    }

    /**
     * The locked values as a table shaped like the config file, for the config's serializer.
     */
    public CommentedConfig toConfig() {
        CommentedConfig config = ConfigSerializer.inMemory();
        // Setting with a string splits the dotted path into nested tables.
        locks.forEach(config::set);
        return config;
    }

    /**
     * The locks as TOML text, as sent to players in a config_sync payload.
     */
    public String toToml() {
        return new TomlWriter().writeToString(flat());
    }

    private CommentedConfig flat() {
        CommentedConfig table = ConfigSerializer.inMemory();
        // A one-element key path keeps the dots from being split, so TOML writes a quoted key such
        // as "category.option".
        locks.forEach((configPath, value) -> table.set(List.of(configPath), value));
        return table;
    }
}
