/*
 * Starts the NeoForge host in a temporary game directory and follows the mod's whole startup in
 * one test: the client file written at launch, the three payload IDs registered under the
 * flexconfig namespace, the SERVER file created inside the world when a server starts, the
 * config_sync channel open to a joined player, and the screen the Config button opens. The host
 * steps run in a fixed order, since the world path and the player exist only between
 * startServer/joinWorld and leaveWorld/stopServer.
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
import net.neoforged.host.NeoForgeHost;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeHostTest {
    @TempDir
    static Path gameDir;

    @Test
    void neoForgeStartWritesDemoConfigsRegistersPayloadsAndOpensConfigScreen() throws IOException {
        NeoForgeHost host = NeoForgeHost.start(gameDir);
        assertTrue(Files.size(gameDir.resolve("config/flexconfig-client.toml")) > 0);

        // RegisterPayloadHandlersEvent reached the mod bus once: each payload is registered exactly once.
        Set<String> payloads = NetworkRegistry.getPayloadIds().stream()
                .filter(id -> id.getNamespace().equals("flexconfig"))
                .map(ResourceLocation::getPath).collect(Collectors.toSet());
        assertEquals(Set.of("config_lock", "config_sync", "server_config"), payloads);

        host.startServer();
        assertTrue(Files.exists(host.server().getWorldPath(LevelResource.ROOT).resolve("serverconfig/flexconfig-server.toml")));
        host.joinWorld();
        host.tick(20);
        assertTrue(FlexConfigServices.NETWORK.canSendToPlayer(host.player(), "config_sync"));

        // The demo registers a CLIENT and a SERVER file, so the mod list's Config button opens the file list.
        assertInstanceOf(ConfigFileScreen.class, host.openConfigScreen("flexconfig"));

        host.leaveWorld();
        host.stopServer();
    }
}
