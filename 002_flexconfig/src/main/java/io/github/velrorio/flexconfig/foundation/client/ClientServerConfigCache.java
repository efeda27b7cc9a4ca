/*
 * Receives server config files as raw TOML text, keyed by mod id and file name. It keeps only
 * files registered as SERVER configs, parses each one, remembers the parsed result and pushes it
 * to that file's handler. clear unloads each handler that received a sync and forgets them all.
 */
package io.github.velrorio.flexconfig.foundation.client;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.logging.LogUtils;

import io.github.velrorio.flexconfig.api.ConfigType;
import io.github.velrorio.flexconfig.api.FileKey;
import io.github.velrorio.flexconfig.foundation.ConfigStore;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

public class ClientServerConfigCache {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final Map<FileKey, CommentedConfig> SYNCED = new HashMap<>();

    public static void accept(String modId, String fileName, String tomlContent) {
        FileKey key = new FileKey(modId, fileName);
        //ignore files that are not registered server configs
        if (!isServerConfig(key)) return;

        CommentedConfig toml;
        // On a parse failure the error is logged and the method returns, so any earlier synced
        // copy and the handler's current values stay as they were.
        try {
            toml = new TomlParser().parse(new StringReader(tomlContent));
        } catch (Exception e) {
            LOGGER.error("Failed to parse server config '{}'", key, e);
            return;
        }
        // A repeated sync of the same file replaces the stored copy before the new values are
        // applied.
        SYNCED.put(key, toml);
        ConfigStore.getHandler(key).cast().applySynced(toml);
    }

    private static boolean isServerConfig(FileKey key) {
        return ConfigStore.getRegisteredFileKeys().contains(key) &&
                ConfigStore.getHandler(key).getType() == ConfigType.SERVER;
    }

    public static void clear() {
        // Only handlers that actually received synced data are unloaded; server configs that were
        // never synced stay as they are.
        SYNCED.keySet().forEach(key -> ConfigStore.getHandler(key).unload());
        SYNCED.clear();
    }
}
