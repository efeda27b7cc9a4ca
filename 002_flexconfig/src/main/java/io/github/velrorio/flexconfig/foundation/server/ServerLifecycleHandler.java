/*
 * Server lifecycle hooks. Server configs are loaded before start, and each lockable file gets a
 * loaded lock store whose locked values are then forced. Ticks poll for changed server files,
 * reload them and reapply their locks, so an edited file cannot keep overriding a lock. On stop,
 * lock stores are saved and cleared. On login, only clients that support the sync channel are sent
 * the locks and server configs.
 */
package io.github.velrorio.flexconfig.foundation.server;

import io.github.velrorio.flexconfig.api.ConfigType;
import io.github.velrorio.flexconfig.api.FileKey;
import io.github.velrorio.flexconfig.foundation.ConfigStore;
import io.github.velrorio.flexconfig.foundation.ConfigWatchService;
import io.github.velrorio.flexconfig.foundation.network.ConfigNetwork;
import io.github.velrorio.flexconfig.foundation.network.ConfigSyncPayload;
import io.github.velrorio.flexconfig.platform.FlexConfigServices;

import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * FlexConfig 모드 - 서버 생명주기
 */
public class ServerLifecycleHandler {
    /**
     * Static tick counter shared by every call. It is pre-incremented, so the first poll happens
     * on tick INTERVAL_TICKS, not on tick zero.
     */
    private static int watchTicks = 0;

    public static void onServerAboutToStart(MinecraftServer server) {
        ConfigStore.loadServerConfigs(server);
    }

    public static void onServerTick() {
        if (++watchTicks % ConfigWatchService.INTERVAL_TICKS != 0) return;
        for (FileKey key : ConfigWatchService.poll(Set.of(), ConfigType.SERVER)) {
            ConfigStore.getHandler(key).reloadAndCopy();
            ServerLockApplier.reapply(key);
        }
    }

    public static void onServerStarting(MinecraftServer server) {
        ConfigStore.getRegisteredFileKeys().forEach(key -> {
            if (!ConfigStore.isLockable(key)) return;

            ServerConfigLockStore lockStore = new ServerConfigLockStore(server, key.modId());
            // The store is loaded before it is registered and applied, so applyAll sees the saved
            // locks.
            lockStore.load();
            ConfigNetwork.setLockStore(key, lockStore);
            ServerLockApplier.applyAll(key, lockStore);
        });
    }

    public static void onServerStopping() {
        // Saving has to come before clearing, or the stores would be gone before they are written.
        ConfigNetwork.saveAll();
        ConfigNetwork.clearAll();
    }

    public static void onServerStopped() {
        ConfigStore.applyWorldRestart();
        ConfigStore.unloadServerConfigs();
    }

    public static void onPlayerLogin(ServerPlayer player) {
        // config_sync 채널을 지원하는 클라이언트만 수신
        if (!FlexConfigServices.NETWORK.canSendToPlayer(player, ConfigSyncPayload.CHANNEL)) return;
        ConfigNetwork.sendLocksToPlayer(player);
        ConfigNetwork.sendServerConfigsToPlayer(player);
    }
}
