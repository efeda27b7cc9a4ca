/*
 * Tests server configs and lock files on one host that starts once for the class. startServer
 * writes TOML into the world's serverconfig folder while the server is stopped, then starts it
 * again. A test then joins, ticks so that queued payloads are delivered, and checks three things:
 * the live fields of the demo server config and LockConfig, ClientLockManager, and fresh
 * ValueRowState flags. Locks for the gserver_locks handler are kept in gserver_locks-locks.toml as
 * quoted dotted keys with values. After each test, leave() returns the host to a stopped server
 * with no player, so every test starts its own server.
 */
package io.github.velrorio.flexconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velrorio.flexconfig.api.FileKey;
import io.github.velrorio.flexconfig.api.annotation.Category;
import io.github.velrorio.flexconfig.api.annotation.ColorValue;
import io.github.velrorio.flexconfig.api.annotation.Config;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.api.registration.ConfigRegistry;
import io.github.velrorio.flexconfig.foundation.client.ClientLockManager;
import io.github.velrorio.flexconfig.foundation.client.screen.ConfigScreen;
import io.github.velrorio.flexconfig.foundation.demo.DemoRegistration;
import io.github.velrorio.flexconfig.foundation.demo.DemoServerConfig;
import io.github.velrorio.flexconfig.foundation.network.ConfigLockPayload;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.ConfigShell;
import io.github.velrorio.flexconfig.foundation.ui.model.EditingSession;
import io.github.velrorio.flexconfig.foundation.ui.model.ValueRowState;
import io.github.velrorio.flexconfig.platform.FlexConfigServices;

import java.awt.Point;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.host.ForgeHost;
import net.minecraftforge.network.NetworkRegistry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SERVER configs, their sync to players and the locks, through the Forge host: the integrated
 * server and the client share one JVM, so a test makes the client's copy stale between a send and
 * the tick that delivers it.
 */
class ServerConfigTest {
    /**
     * Static and shared by every test, so each start reuses the same world and keeps any files
     * earlier tests left in serverconfig.
     */
    @TempDir
    static Path gameDir;
    private static ForgeHost host;
    /**
     * Built once with lockable(true). Every lock assertion and every lockKey lookup refers to this
     * handler.
     */
    private static ConfigHandler<LockConfig, ?> locks;
    /**
     * This is the key ClientLockManager is queried with: the config name plus the handler's own
     * file name.
     */
    private static FileKey lockKey;
    private final Minecraft mc = Minecraft.getInstance();
    /**
     * Its fields are the live values that the server file and its edits are read into.
     */
    private final DemoServerConfig server = DemoRegistration.serverConfig;

    /**
     * The tests lock its keys as general.volume, general.offset, general.enabled and general.tint.
     */
    @Config("gserver_locks")
    public static class LockConfig {
        @Category
        public General general = new General();

        public static class General {
            public int volume = 50;
            public Point offset = new Point(0, 0);
            public boolean enabled = true;
            @ColorValue(true)
            public int tint = 0xFF112233;
        }
    }

    @BeforeAll
    static void start() {
        host = ForgeHost.start(gameDir);
        locks = ConfigHandler.builder(LockConfig.class).lockable(true).build();
        lockKey = new FileKey("gserver_locks", locks.getFileName());
    }

    @AfterEach
    void leave() {
        // Guards against tests that stop before joining or already left. stopServer still always
        // runs, because every test starts a server.
        if (mc.player != null) host.leaveWorld();
        host.stopServer();
    }

    /**
     * Starts the server after writing files into its world's serverconfig dir (the same world at
     * each start).
     */
    private static MinecraftServer startServer(String... namesAndTexts) throws IOException {
        // The server is started only to learn the world path and then stopped, so the files are in
        // place before the next start reads them.
        Path dir = host.startServer().getWorldPath(LevelResource.ROOT).resolve("serverconfig");
        host.stopServer();
        // Arguments alternate file name and text, e.g. ("a.toml", "x = 1") writes one file. An odd
        // count throws ArrayIndexOutOfBoundsException at i + 1.
        for (int i = 0; i < namesAndTexts.length; i += 2) Files.writeString(dir.resolve(namesAndTexts[i]), namesAndTexts[i + 1]);
        return host.startServer();
    }

    /** An edit outside the game, stamped later than the last write so the watcher sees it. */
    private static void edit(Path file, String regex, String to) throws IOException {
        FileTime stamp = Files.getLastModifiedTime(file);
        Files.writeString(file, Files.readString(file).replaceAll(regex, to));
        // Each call adds 2000 ms to the file's current stamp, so two edits in a row go T, T+2000,
        // T+4000 and the second still looks newer.
        Files.setLastModifiedTime(file, FileTime.fromMillis(stamp.toMillis() + 2000));
    }

    /** The client now plays on the server from another machine: no integrated server on its side. */
    private void joinAsRemoteClient(LocalPlayer player, Connection connection) {
        // The packet listener wraps the given connection. The host player's connection or the
        // Guest's then carries what this client sends.
        mc.joinWorld(null, new ClientLevel(), player, new ClientPacketListener(connection));
    }

    private ValueRowState rowState(String path) {
        ValueRowState state = new ValueRowState();
        // Each call builds a new state, so the flags reflect the lock manager and node at the
        // moment of the call.
        state.refresh(locks.getConfigTree().getValueNode(path), new ConfigShell(new ConfigScreen<>(locks), locks, true));
        return state;
    }

    @Test
    void serverConfigIsReadFromTheWorldWatchedAndUnloadedAtStop() throws IOException {
        MinecraftServer running = startServer("flexconfig-server.toml",
                "[gameplay]\nmaxPlayersPerTeam = 16\nfriendlyFire = true\nhardcore = false\n");
        Path file = running.getWorldPath(LevelResource.ROOT).resolve("serverconfig/flexconfig-server.toml");
        assertEquals(file, ConfigRegistry.getHandler(DemoServerConfig.class).getPath());
        // 16 comes from the written file, not from the default of 8 seen after stop.
        assertEquals(16, server.gameplay.maxPlayersPerTeam);

        edit(file, "friendlyFire = true", "friendlyFire = false");
        edit(file, "hardcore = false", "hardcore = true");
        // Both edits are picked up within these ticks, but only friendlyFire takes effect while
        // the world runs.
        host.tick(20);
        assertFalse(server.gameplay.friendlyFire);
        // A world-restart option waits for the world to start again.
        assertFalse(server.gameplay.hardcore);

        host.stopServer();
        // Stopping unloads the file, so the fields fall back to 8 and true.
        assertEquals(8, server.gameplay.maxPlayersPerTeam);
        assertTrue(server.gameplay.friendlyFire);
        host.startServer();
        // The restart reads the file that still holds hardcore = true.
        assertTrue(server.gameplay.hardcore);
    }

    @Test
    void aPlayerWhoLogsInGetsTheServerConfigAndTheLocks() throws IOException {
        startServer("flexconfig-server.toml", "[gameplay]\nmaxPlayersPerTeam = 12\n",
                "gserver_locks-locks.toml", "\"general.volume\" = 20\n");
        // The lock is applied on the server side as soon as it starts, before any player joins,
        // because both sides share this handler in one JVM.
        assertEquals(20, locks.getConfig().general.volume);

        host.joinWorld();
        // The client's own copies, before the login payloads are delivered.
        server.gameplay.maxPlayersPerTeam = 8;
        locks.getConfig().general.volume = 50;
        // One tick delivers the login payloads, overwriting the stale 8 and 50 with 12 and 20.
        host.tick(1);

        assertEquals(12, server.gameplay.maxPlayersPerTeam);
        assertTrue(ClientLockManager.hasReceivedSync());
        assertTrue(ClientLockManager.isLocked(lockKey, "general.volume"));
        assertEquals(20, locks.getConfig().general.volume);
    }

    @Test
    void anOperatorsLockIsStoredAppliedAndBroadcastAndTheRowIsReadOnly() throws IOException {
        // An empty locks file means nothing is locked at the start.
        MinecraftServer running = startServer("gserver_locks-locks.toml", "");
        host.joinWorld();
        joinAsRemoteClient(mc.player, host.player().connection.connection);
        host.tick(1);

        // In the screen: the offset is edited, its lock button pressed, then Done.
        EditingSession<LockConfig, ?> session = new EditingSession<>(locks);
        // The edits below are made after begin and committed together by save.
        session.begin();
        ValueConfigNode offset = locks.getConfigTree().getValueNode("general.offset");
        offset.setEditingValue(new Point(3, 4));
        ClientLockManager.setPendingLock(lockKey, "general.offset", true);
        // The pending lock shows in the row before anything is sent.
        assertTrue(rowState("general.offset").hasPendingLock);
        locks.getConfigTree().getValueNode("general.tint").setEditingValue(0xFF445566);
        ClientLockManager.setPendingLock(lockKey, "general.tint", true);
        assertTrue(session.save());
        // One tick carries the lock request to the server and its broadcast back to the client.
        host.tick(1);

        String stored = Files.readString(running.getWorldPath(LevelResource.ROOT).resolve("serverconfig/gserver_locks-locks.toml"));
        // A Point is stored as a two-element array.
        assertTrue(stored.contains("\"general.offset\" = [3, 4]"), stored);
        assertTrue(ClientLockManager.isLocked(lockKey, "general.offset"));
        assertEquals(new Point(3, 4), locks.getConfig().general.offset);
        // An opaque colour's text, 0xFF445566, is taken as the int it was formatted from.
        assertTrue(ClientLockManager.isLocked(lockKey, "general.tint"));
        ValueRowState state = rowState("general.offset");
        // The operator sees the locked row as read-only, but can still toggle its lock. The
        // unlocked volume row stays editable.
        assertTrue(state.locked && state.readOnly && state.showLock && state.canLock);
        assertFalse(rowState("general.volume").readOnly);
    }

    @Test
    void savingALockedConfigKeepsThePlayersOwnValueInTheFile() throws IOException {
        locks.getConfig().general.volume = 50;
        // This writes the player's own file with volume 50 before any lock exists.
        assertTrue(locks.save(locks.getConfig()));
        startServer("gserver_locks-locks.toml", "\"general.volume\" = 33\n");
        host.joinWorld();
        host.tick(1);
        // The server's lock of 33 overrides the player's 50 in memory.
        assertEquals(33, locks.getConfig().general.volume);

        // Done in the screen after another option was changed.
        EditingSession<LockConfig, ?> session = new EditingSession<>(locks);
        session.begin();
        locks.getConfigTree().getValueNode("general.offset").setEditingValue(new Point(1, 2));
        assertTrue(session.save());
        String file = Files.readString(locks.getPath());
        // The locked value is not written to the player's file: it keeps 50 while the changed
        // offset is saved.
        assertTrue(file.contains("volume = 50") && file.contains("offset = [1, 2]"), file);
        assertEquals(33, locks.getConfig().general.volume);

        host.leaveWorld();
        // Leaving drops the lock, and the player's own 50 is back in effect.
        assertEquals(50, locks.getConfig().general.volume);
    }

    @Test
    void aPlayerWithoutPermissionIsRefused() throws IOException {
        MinecraftServer running = startServer("gserver_locks-locks.toml", "");
        host.joinWorld();
        ServerPlayer guest = new ServerPlayer(running, "Guest", 0);
        // The Guest connection is given the registered channel names so it can carry the mod's
        // payloads.
        Connection connection = new Connection(NetworkRegistry.getChannelNames());
        running.getPlayerList().placeNewPlayer(connection, guest);
        joinAsRemoteClient(new LocalPlayer(), connection);
        host.tick(1);
        // The Guest's row offers no lock control.
        assertFalse(rowState("general.enabled").canLock);

        // The request is sent directly, without going through the screen, so only the server's own
        // check can refuse it.
        FlexConfigServices.NETWORK.sendToServer(new ConfigLockPayload("gserver_locks", locks.getFileName(), "general.enabled", "false"));
        host.tick(1);

        assertFalse(ClientLockManager.isLocked(lockKey, "general.enabled"));
        // Neither the lock nor the value false was applied.
        assertTrue(locks.getConfig().general.enabled);
    }

    @Test
    void anOutsideEditOfALockedValueIsForcedBack() throws IOException {
        startServer("gserver_locks-locks.toml", "\"general.volume\" = 20\n");
        host.joinWorld();
        host.tick(1);

        // The pattern matches any digits, so the file line becomes volume = 99 whatever it held.
        edit(locks.getPath(), "volume = \\d+", "volume = 99");
        host.tick(20);

        // The watcher reloads the file, but the lock forces the value back to 20.
        assertEquals(20, locks.getConfig().general.volume);
    }
}
