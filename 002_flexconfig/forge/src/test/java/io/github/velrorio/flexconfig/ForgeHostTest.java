/*
 * Starts the Forge host in a temporary game directory and walks the mod through one full session
 * in a single test. It checks that the client config is written at start, that exactly three
 * flexconfig channels are registered, and that the server config appears under the world's
 * serverconfig folder. It then checks that the sync channel is open to the joined player and that
 * the mod-list Config button gives the file list screen.
 */
package io.github.velrorio.flexconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velrorio.flexconfig.foundation.client.screen.ConfigFileScreen;
import io.github.velrorio.flexconfig.platform.FlexConfigServices;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.host.ForgeHost;
import net.minecraftforge.network.NetworkRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ForgeHostTest {
    /**
     * Static, so the directory is created once for the class rather than once per test.
     */
    @TempDir
    static Path gameDir;

    @Test
    void forgeStartWritesDemoConfigsRegistersPayloadsAndOpensConfigScreen() throws IOException {
        ForgeHost host = ForgeHost.start(gameDir);
        assertTrue(Files.size(gameDir.resolve("config/flexconfig-client.toml")) > 0);

        // Common setup registered the three channels; the client announces them when it joins.
        Set<String> channels = NetworkRegistry.getChannelNames().stream()
                .filter(name -> name.getNamespace().equals("flexconfig"))
                .map(ResourceLocation::getPath).collect(Collectors.toSet());
        assertEquals(Set.of("config_lock", "config_sync", "server_config"), channels);

        host.startServer();
        assertTrue(Files.exists(host.server().getWorldPath(LevelResource.ROOT).resolve("serverconfig/flexconfig-server.toml")));
        host.joinWorld();
        // The ticks let the join be processed before the channel check, which depends on what the
        // client announced.
        host.tick(20);
        assertTrue(FlexConfigServices.NETWORK.canSendToPlayer(host.player(), "config_sync"));

        // The demo registers a CLIENT and a SERVER file, so the mod list's Config button opens the file list.
        assertInstanceOf(ConfigFileScreen.class, host.openConfigScreen("flexconfig"));

        // Teardown runs in the reverse of the setup order: leave the world, then stop the server.
        host.leaveWorld();
        host.stopServer();
    }
}
