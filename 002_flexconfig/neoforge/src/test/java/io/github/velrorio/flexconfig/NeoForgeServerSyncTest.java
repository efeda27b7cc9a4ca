/*
 * Checks that a joining client takes the values of the server's SERVER config and of its lock file
 * over its own. A first server start only yields the world's serverconfig path. The files are
 * written while that server is stopped and are read at the second start. Client and server share
 * one JVM and the same static objects, so the client copies are reset after joining, and one tick
 * delivers the login payloads.
 */
package io.github.velrorio.flexconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velrorio.flexconfig.api.FileKey;
import io.github.velrorio.flexconfig.api.annotation.Category;
import io.github.velrorio.flexconfig.api.annotation.Config;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.foundation.client.ClientLockManager;
import io.github.velrorio.flexconfig.foundation.demo.DemoRegistration;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.host.NeoForgeHost;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeServerSyncTest {
    @TempDir
    static Path gameDir;

    @Config("gneo_locks")
    public static class LockConfig {
        @Category
        public General general = new General();

        public static class General {
            public int volume = 50;
        }
    }

    @Test
    void theServerConfigAndTheLocksReachTheClientOnLogin() throws IOException {
        NeoForgeHost host = NeoForgeHost.start(gameDir);
        // Registered before any server start, with lockable set so the server's lock for
        // general.volume applies to this file.
        ConfigHandler<LockConfig, ?> locks = ConfigHandler.builder(LockConfig.class).lockable(true).build();
        Path dir = host.startServer().getWorldPath(LevelResource.ROOT).resolve("serverconfig");
        host.stopServer();
        Files.writeString(dir.resolve("flexconfig-server.toml"), "[gameplay]\nmaxPlayersPerTeam = 12\n");
        Files.writeString(dir.resolve("gneo_locks-locks.toml"), "\"general.volume\" = 20\n");
        host.startServer();

        host.joinWorld();
        // The client's own copies (one JVM with the server), before the login payloads are delivered.
        DemoRegistration.serverConfig.gameplay.maxPlayersPerTeam = 8;
        locks.getConfig().general.volume = 50;
        host.tick(1);

        // 12 can only come from the server file, since the client copy was set to 8 just before
        // the tick.
        assertEquals(12, DemoRegistration.serverConfig.gameplay.maxPlayersPerTeam);
        assertTrue(ClientLockManager.isLocked(new FileKey("gneo_locks", locks.getFileName()), "general.volume"));
        assertEquals(20, locks.getConfig().general.volume);
        host.leaveWorld();
        host.stopServer();
    }
}
