/*
 * Forces the locked values from a lock store onto a registered config's tree. applyAll first
 * resets the file to its saved state and then applies the locks. reapply takes the store held by
 * ConfigNetwork and applies it without a reset, as is done after a file reload.
 */
package io.github.velrorio.flexconfig.foundation.server;

import com.mojang.logging.LogUtils;

import io.github.velrorio.flexconfig.api.FileKey;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.foundation.ConfigStore;
import io.github.velrorio.flexconfig.foundation.network.ConfigNetwork;
import io.github.velrorio.flexconfig.foundation.tree.RootConfigNode;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;

import java.util.Set;

import org.slf4j.Logger;

/**
 * 지정된 락 값을 설정 트리에 강제 적용
 */
public class ServerLockApplier {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static void applyAll(FileKey key, ServerConfigLockStore store) {
        if (!ConfigStore.getRegisteredFileKeys().contains(key)) return;
        ConfigStore.resetToSaved(key);
        apply(key, store);
    }

    private static void apply(FileKey key, ServerConfigLockStore store) {
        if (!ConfigStore.isLockable(key)) return;

        Set<String> paths = store.lockedPaths();
        if (paths.isEmpty()) return;

        ConfigHandler<Object, Object> handler = ConfigStore.getHandler(key).cast();

        Object locked;
        try {
            // The lock store is turned into a config and deserialized into the handler's config
            // type. If that fails, the error is logged and no lock is applied for this file.
            locked = handler.getSerializer().deserializeFrom(store.toConfig());
        } catch (Exception e) {
            LOGGER.error("Failed to apply config locks for '{}'", key, e);
            return;
        }

        RootConfigNode root = handler.getConfigTree();

        for (String path : paths) {
            ValueConfigNode node = root.getValueNode(path);
            // A locked path that is missing from the tree, or that has no value in the
            // deserialized object, is skipped. One bad path does not stop the others from being
            // applied.
            if (node == null) continue;

            Object value = node.getActiveValue(locked);
            if (value == null) continue;
            ConfigStore.applyLockedValue(key, node, value);
        }
    }

    public static void reapply(FileKey key) {
        ServerConfigLockStore store = ConfigNetwork.getLockStore(key);
        if (store == null) return;
        apply(key, store);
    }
}
