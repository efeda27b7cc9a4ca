/*
 * Registers the three payload channels and keeps the server's lock store for each lockable file.
 * Every received payload is handed to context.enqueue rather than handled in the receive callback.
 * On the server, onLockRequest checks the sender's permission, changes the file's store, saves it,
 * applies the locks and sends the file's new locks to all players. On the client, config_sync goes
 * to ClientLockManager and server_config goes to ClientServerConfigCache. sendLocksToPlayer and
 * sendServerConfigsToPlayer push the current state to one player, and saveAll and clearAll act on
 * every store.
 */
package io.github.velrorio.flexconfig.foundation.network;

import com.electronwill.nightconfig.toml.TomlWriter;
import com.mojang.logging.LogUtils;

import io.github.velrorio.flexconfig.api.ConfigType;
import io.github.velrorio.flexconfig.api.FileKey;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.foundation.ConfigStore;
import io.github.velrorio.flexconfig.foundation.LockValueCodec;
import io.github.velrorio.flexconfig.foundation.client.ClientLockManager;
import io.github.velrorio.flexconfig.foundation.client.ClientServerConfigCache;
import io.github.velrorio.flexconfig.foundation.server.ServerConfigLockStore;
import io.github.velrorio.flexconfig.foundation.server.ServerLockApplier;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.platform.FlexConfigServices;
import io.github.velrorio.flexconfig.platform.services.PayloadContext;
import io.github.velrorio.flexconfig.platform.services.PayloadRegistrarService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * The three payloads and the server's lock stores. config_lock carries an operator's lock change
 * to the server; config_sync carries a file's locks and server_config a SERVER config to players.
 */
public class ConfigNetwork {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Permission level that may change locks; the screen shows the lock button from the same
     * level.
     */
    private static final int LOCK_PERMISSION_LEVEL = 2;
    /**
     * A concurrent map keyed by file. Lock requests for a file with no store here are ignored.
     */
    private static final Map<FileKey, ServerConfigLockStore> LOCK_STORES = new ConcurrentHashMap<>();

    public static void register(PayloadRegistrarService registrar) {
        // Registered client to server, so only the server receives lock requests.
        registrar.clientToServer(ConfigLockPayload.CHANNEL, ConfigLockPayload.class, ConfigLockPayload::decode,
                (payload, context) -> context.enqueue(() -> onLockRequest(payload, context)));
        // Sync and server_config payloads travel server to client, and each is handled after
        // enqueue.
        registrar.serverToClient(ConfigSyncPayload.CHANNEL, ConfigSyncPayload.class, ConfigSyncPayload::decode,
                (payload, context) -> context.enqueue(() -> ClientLockManager.accept(payload.modId(), payload.fileName(), payload.tomlContent())));
        registrar.serverToClient(ServerConfigPayload.CHANNEL, ServerConfigPayload.class, ServerConfigPayload::decode,
                (payload, context) -> context.enqueue(() -> ClientServerConfigCache.accept(payload.modId(), payload.fileName(), payload.tomlContent())));
    }

    public static void setLockStore(FileKey key, ServerConfigLockStore store) {
        LOCK_STORES.put(key, store);
    }

    public static @Nullable ServerConfigLockStore getLockStore(FileKey key) {
        return LOCK_STORES.get(key);
    }

    public static void saveAll() {
        LOCK_STORES.values().forEach(ServerConfigLockStore::save);
    }

    public static void clearAll() {
        LOCK_STORES.clear();
    }

    public static void sendLocksToPlayer(ServerPlayer player) {
        // Sends one payload per store, even an empty one, so any locks the client holds for that
        // file are replaced by the current set.
        LOCK_STORES.forEach((key, store) -> FlexConfigServices.NETWORK.sendToPlayer(player, syncPayload(key, store)));
    }

    /**
     * Sends the live values of every SERVER config, so the player's copy matches the server.
     */
    public static void sendServerConfigsToPlayer(ServerPlayer player) {
        for (FileKey key : ConfigStore.getRegisteredFileKeys()) {
            ConfigHandler<Object, Object> handler = ConfigStore.getHandler(key).cast();
            // Only SERVER configs are sent; every other type is skipped.
            if (handler.getType() != ConfigType.SERVER) continue;
            // The handler's live config is serialized and written as TOML text, so the player
            // receives the values currently held, not the file on disk.
            String toml = new TomlWriter().writeToString(handler.getSerializer().serialize(handler.getConfig()));
            FlexConfigServices.NETWORK.sendToPlayer(player, new ServerConfigPayload(key.modId(), key.fileName(), toml));
        }
    }

    private static ConfigSyncPayload syncPayload(FileKey key, ServerConfigLockStore store) {
        return new ConfigSyncPayload(key.modId(), key.fileName(), store.toToml());
    }

    /**
     * An operator locked (value text) or unlocked (empty text) one option: the store changes and
     * is saved, the locks are applied again and every player gets the file's new locks.
     */
    private static void onLockRequest(ConfigLockPayload payload, PayloadContext context) {
        ServerPlayer player = context.player();
        // A missing sender, or one below the lock level, is refused and logged, and nothing else
        // changes.
        if (player == null || !player.hasPermissions(LOCK_PERMISSION_LEVEL)) {
            LOGGER.warn("Refused config lock of '{}' from {}: no permission", payload.configId(),
                    player == null ? "unknown sender" : player.getScoreboardName());
            return;
        }
        FileKey key = new FileKey(payload.modId(), payload.fileName());
        ServerConfigLockStore store = LOCK_STORES.get(key);
        // A file without a store, or a path that is not a value option, is dropped without a log.
        if (store == null) return;
        ValueConfigNode node = ConfigStore.getRootConfigNode(key).getValueNode(payload.configId());
        if (node == null) return;

        // An empty value text is the unlock signal, as flushPendingLocks sends it.
        if (payload.value().isEmpty()) {
            store.unlock(payload.configId());
        } else {
            // The text is turned into a TOML value for this node. A null result means the text
            // could not be read, and the request is refused before the store changes.
            Object value = LockValueCodec.toToml(node, payload.value());
            if (value == null) {
                LOGGER.warn("Refused config lock of '{}': invalid value '{}'", payload.configId(), payload.value());
                return;
            }
            store.lock(payload.configId(), value);
        }
        // The store is written before the locks are applied and broadcast.
        store.save();
        ServerLockApplier.applyAll(key, store);
        // Every connected player gets the whole file's locks, not just the changed path, so their
        // lock map for the file is replaced as a whole.
        FlexConfigServices.NETWORK.sendToAllPlayers(player.getServer(), syncPayload(key, store));
    }
}
