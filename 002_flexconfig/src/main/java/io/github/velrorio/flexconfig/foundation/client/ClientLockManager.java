/*
 * Holds the client's view of the server's locks and the operator's unsent lock edits in static
 * maps shared by all callers. accept stores a file's locks and, for lockable files, resets the
 * file and reapplies them. reapply rebuilds a config object from the locked values and copies only
 * the locked options into the live config. Lock edits go through setPendingLock and
 * clearPendingLock. flushPendingLocks must run after the file is saved, because it sends the
 * current value of each option being locked. clear ends the session and undoes all of this.
 */
package io.github.velrorio.flexconfig.foundation.client;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.logging.LogUtils;

import io.github.velrorio.flexconfig.api.FileKey;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.foundation.ConfigSerializer;
import io.github.velrorio.flexconfig.foundation.ConfigStore;
import io.github.velrorio.flexconfig.foundation.LockValueCodec;
import io.github.velrorio.flexconfig.foundation.network.ConfigLockPayload;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.platform.FlexConfigServices;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * The locks the server sent, per file (option path to locked TOML value), and the lock changes an
 * operator made in the open screen, which wait for Done before they go to the server.
 */
public class ClientLockManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Per file, maps option path to TOML value as received; a file with an empty map is still
     * recorded.
     */
    private static final Map<FileKey, Map<String, Object>> LOCKS = new HashMap<>();
    /**
     * Ordered, so flushed changes go out in the order files were first touched.
     */
    private static final Map<FileKey, Map<String, Boolean>> PENDING = new LinkedHashMap<>();
    private static boolean receivedSync;

    /**
     * Takes a file's locks from a config_sync payload: the file goes back to its saved values and
     * the locked ones are forced on it, so a lock the server dropped no longer holds.
     */
    public static void accept(String modId, String fileName, String tomlContent) {
        FileKey key = new FileKey(modId, fileName);
        CommentedConfig toml;
        try {
            // A parse failure returns before anything changes, so the file keeps its earlier locks
            // and the sync flag stays as it was.
            toml = new TomlParser().parse(new StringReader(tomlContent));
        } catch (Exception e) {
            LOGGER.error("Failed to parse config locks '{}'", key, e);
            return;
        }
        // The valueMap keys are whole paths such as "category.option", since the server writes
        // each path as one key.
        LOCKS.put(key, new LinkedHashMap<>(toml.valueMap()));
        receivedSync = true;
        // Locks of a file that is not lockable are still recorded, so isLocked answers for it, but
        // its live values are left alone.
        if (!ConfigStore.isLockable(key)) return;
        // Resetting first matters. If the server dropped a lock, only this reset brings that
        // option back to its saved value, because reapply writes only the paths that are still
        // locked.
        ConfigStore.resetToSaved(key);
        reapply(key);
    }

    /**
     * Forces the locked values onto the live config, as the server does for its copy.
     */
    public static void reapply(FileKey key) {
        Map<String, Object> locks = LOCKS.get(key);
        if (locks == null || locks.isEmpty() || !ConfigStore.isLockable(key)) return;
        ConfigHandler<Object, Object> handler = ConfigStore.getHandler(key).cast();

        CommentedConfig table = ConfigSerializer.inMemory();
        // Set with a dotted string path, so "category.option" becomes a nested table shaped like
        // the config file, as the serializer expects.
        locks.forEach(table::set);
        Object locked;
        try {
            // Builds a whole config object from the partial table; only the locked paths are read
            // from it below.
            locked = handler.getSerializer().deserializeFrom(table);
        } catch (Exception e) {
            LOGGER.error("Failed to apply config locks for '{}'", key, e);
            return;
        }
        for (String path : locks.keySet()) {
            ValueConfigNode node = handler.getConfigTree().getValueNode(path);
            // A locked path that the tree no longer has is skipped.
            if (node == null) continue;
            Object value = node.getActiveValue(locked);
            if (value != null) ConfigStore.applyLockedValue(key, node, value);
        }
    }

    public static boolean isLocked(FileKey file, String path) {
        Map<String, Object> locks = LOCKS.get(file);
        // Only the presence of the path decides; the locked value itself does not matter.
        return locks != null && locks.containsKey(path);
    }

    /**
     * True once the server has sent locks in this session; the lock buttons wait for it.
     */
    public static boolean hasReceivedSync() {
        return receivedSync;
    }

    /**
     * Forgets the server's locks when leaving it; the files it locked go back to their saved
     * values.
     */
    public static void clear() {
        // The reset runs before the map is cleared, since the file keys are taken from the map.
        LOCKS.keySet().stream().filter(ConfigStore::isLockable).forEach(ConfigStore::resetToSaved);
        LOCKS.clear();
        PENDING.clear();
        receivedSync = false;
    }

    /**
     * TRUE for a requested lock, FALSE for a requested unlock, null when nothing is pending.
     */
    public static @Nullable Boolean getPendingLock(FileKey file, String path) {
        Map<String, Boolean> pending = PENDING.get(file);
        return pending == null ? null : pending.get(path);
    }

    /**
     * Requesting the state the option already has drops the pending change.
     */
    public static void setPendingLock(FileKey file, String path, boolean locked) {
        // For example, an option is locked, the operator requests an unlock and then a lock again.
        // The second request matches the server's state and removes the pending unlock.
        if (locked == isLocked(file, path)) {
            clearPendingLock(file, path);
            return;
        }
        PENDING.computeIfAbsent(file, k -> new LinkedHashMap<>()).put(path, locked);
    }

    public static void clearPendingLock(FileKey file, String path) {
        Map<String, Boolean> pending = PENDING.get(file);
        if (pending == null) return;
        pending.remove(path);
        // Empty file maps are removed, so hasPendingLocks is false once every change is withdrawn.
        if (pending.isEmpty()) PENDING.remove(file);
    }

    public static void clearPendingLocks() {
        PENDING.clear();
    }

    public static boolean hasPendingLocks() {
        return !PENDING.isEmpty();
    }

    /**
     * Sends each pending change to the server, called once the file is saved: a lock carries the
     * option's saved value as text, an unlock an empty text.
     */
    public static void flushPendingLocks() {
        // Copied and cleared before sending, so the pending state is already empty and a second
        // flush sends nothing again.
        Map<FileKey, Map<String, Boolean>> pending = new LinkedHashMap<>(PENDING);
        PENDING.clear();
        pending.forEach((key, paths) -> {
            // Files that are no longer registered, and paths missing from the tree, are dropped
            // without a message.
            if (!ConfigStore.getRegisteredFileKeys().contains(key)) return;
            ConfigHandler<Object, Object> handler = ConfigStore.getHandler(key).cast();
            paths.forEach((path, locked) -> {
                ValueConfigNode node = handler.getConfigTree().getValueNode(path);
                if (node == null) return;
                // An empty text means unlock, matching the server's check. The lock value is the
                // option's active value read from the handler's config.
                String value = locked ? LockValueCodec.format(node, node.getActiveValue(handler.getConfig())) : "";
                FlexConfigServices.NETWORK.sendToServer(new ConfigLockPayload(key.modId(), key.fileName(), path, value));
            });
        });
    }
}
