// Stand-in for the Forge client launcher, not the real one: does the loader's part for the mods on the class
// path (a class-path root with META-INF/mods.toml is a mod file, as LoadingModList finds them). Run under the
// Mixin host's class loader (-Djava.system.class.loader=net.minecraftforge.fml.loading.mixin.TransformingClassLoader)
// the game classes and mods are defined through Mixin; without it they load as they are. It builds the mod
// list, constructs each @Mod class, subscribes the @Mod.EventBusSubscriber classes of the running dist to the
// game bus or the mod's bus, posts common and client setup (running their queued work), then starts an
// integrated server, joins it and ticks both sides. main() also opens each mod's config screen the way the
// mod list's Config button does and saves a frame of it as a PNG.
package net.minecraftforge.host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.LoadingModList;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ForgeHost {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final int OWNER_PERMISSION_LEVEL = 4;
    private static ForgeHost running;

    private final Path gameDir;
    private final Minecraft minecraft = Minecraft.getInstance();
    private final Map<String, Object> modInstances = new LinkedHashMap<>();
    private MinecraftServer server;
    private ServerPlayer player;

    private ForgeHost(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath().normalize();
        ForgeHost host = start(gameDir);
        System.out.println("[Forge host] game dir " + gameDir + ", mods: " + host.modInstances.keySet());
        host.startServer();
        host.joinWorld();
        // A fixed 40 ticks run back to back with nothing in between, not paced at 20 per second as
        // in the running game.
        host.tick(40);
        System.out.println("[Forge host] joined world " + host.server.getWorldPath(LevelResource.ROOT) + " and ticked 40 times");
        for (String modId : host.modInstances.keySet()) {
            if (!host.hasConfigScreen(modId)) continue;
            Screen screen = host.openConfigScreen(modId);
            Path png = host.saveFrame(gameDir.resolve("screenshots").resolve(modId + "-config.png"));
            System.out.println("[Forge host] config screen of " + modId + ": " + screen.getClass().getSimpleName() + ", frame saved to " + png);
        }
        host.leaveWorld();
        host.stopServer();
        System.out.println("[Forge host] server stopped");
    }

    /**
     * Loads the mods once per JVM, with the game folder (configs under its config folder) at {@code gameDir};
     * a later call returns the running host.
     */
    public static synchronized ForgeHost start(Path gameDir) {
        if (running != null) return running;
        FMLPaths.loadAbsolutePaths(gameDir);
        FMLEnvironment.dist = Dist.CLIENT;
        Minecraft.getInstance().gameDirectory = gameDir.toFile();
        ForgeHost host = new ForgeHost(gameDir);
        host.loadMods();
        running = host;
        return host;
    }

    private void loadMods() {
        Map<String, ModContainer> containers = new LinkedHashMap<>();
        for (ModFileInfo file : LoadingModList.get().getModFiles()) {
            for (Config mod : modsToml(file.root())) {
                String id = mod.get("modId");
                String displayName = mod.getOrElse("displayName", id);
                // A second mods.toml entry with the same modId replaces the first in this map,
                // where Forge's loader refuses duplicate mod ids.
                containers.put(id, new ModContainer(new Info(id, displayName)));
            }
        }
        ModList.of(List.copyOf(containers.values()));

        // The mod classes and their subscribers, by class-path root (a mod's code need not sit beside its mods.toml).
        Map<Path, List<String[]>> annotated = new LinkedHashMap<>();
        for (Path root : classPath()) {
            List<String[]> found = new ArrayList<>();
            classFiles(root, bytes -> {
                String[] hit = annotated(bytes);
                if (hit != null) found.add(hit);
            });
            if (!found.isEmpty()) annotated.put(root, found);
        }
        for (List<String[]> classes : annotated.values()) {
            String rootModId = null;
            for (String[] hit : classes) {
                if (!hit[1].equals(MOD)) continue;
                Class<?> type = load(hit[0]);
                String id = type.getAnnotation(Mod.class).value();
                ModContainer container = containers.get(id);
                if (container == null) throw new IllegalStateException("@Mod(\"" + id + "\") on " + hit[0] + " has no mods.toml entry");
                if (rootModId == null) rootModId = id;
                modInstances.put(id, construct(type));
            }
            for (String[] hit : classes) {
                if (!hit[1].equals(SUBSCRIBER)) continue;
                Class<?> type = load(hit[0]);
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (!Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) continue;
                // An empty modid falls back to the first @Mod class of the same class-path root,
                // or to null when that root has none; the containsKey check then skips the class.
                String id = subscriber.modid().isEmpty() ? rootModId : subscriber.modid();
                if (!containers.containsKey(id)) continue;
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? containers.get(id).getEventBus() : MinecraftForge.EVENT_BUS).register(type);
            }
        }

        Queue<Runnable> mainThread = new ConcurrentLinkedQueue<>();
        // Each setup event reaches the mods one after another on this thread, in mods.toml order,
        // and the work queued through the event runs right after it. Forge's loader dispatches
        // these setup events to mods in parallel.
        postToMods(containers, new FMLCommonSetupEvent(mainThread::add), mainThread);
        postToMods(containers, new FMLClientSetupEvent(mainThread::add), mainThread);
    }

    private static void postToMods(Map<String, ModContainer> containers, Event event, Queue<Runnable> mainThread) {
        containers.values().forEach(container -> container.getEventBus().post(event));
        Runnable work;
        while ((work = mainThread.poll()) != null) work.run();
    }

    /**
     * Only a no-argument constructor is tried, and it is opened even if private. A mod class
     * without one fails here with IllegalStateException.
     */
    private static Object construct(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + type.getName(), e);
        }
    }

    /** Starts the integrated server of a world under saves/: about-to-start, then starting. */
    public MinecraftServer startServer() {
        // The world folder is always saves/New World under the game dir.
        server = new MinecraftServer(gameDir.resolve("saves").resolve("New World"));
        ServerLifecycleHooks.handleServerAboutToStart(server);
        ServerLifecycleHooks.handleServerStarting(server);
        return server;
    }

    /**
     * The local player joins the integrated server as its owner (an operator): the client announces the
     * channels it has, the server lists the player and posts the login, the client gets its level and player.
     */
    public ServerPlayer joinWorld() {
        Connection connection = new Connection(NetworkRegistry.getChannelNames());
        // The player name is fixed as Player, and the server player and the local player both get
        // permission level 4.
        player = new ServerPlayer(server, "Player", OWNER_PERMISSION_LEVEL);
        LocalPlayer localPlayer = new LocalPlayer();
        localPlayer.setPermissionLevel(OWNER_PERMISSION_LEVEL);
        minecraft.joinWorld(server, new ClientLevel(), localPlayer, new ClientPacketListener(connection));
        server.getPlayerList().placeNewPlayer(connection, player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** One game tick: the server's (with its queued work), then the client's. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            server.runAllTasks();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            minecraft.runAllTasks();
            minecraft.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    /** The client leaves: logging out on the client, the player taken off the server. */
    public void leaveWorld() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        minecraft.disconnect();
        server.getPlayerList().remove(player);
    }

    public void stopServer() {
        ServerLifecycleHooks.handleServerStopping(server);
        ServerLifecycleHooks.handleServerStopped(server);
    }

    public boolean hasConfigScreen(String modId) {
        return ModList.get().getModContainerById(modId)
                .flatMap(container -> container.getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class))
                .isPresent();
    }

    /** As the mod list's Config button: the mod's config-screen extension builds the screen, which is opened. */
    public Screen openConfigScreen(String modId) {
        ConfigScreenHandler.ConfigScreenFactory factory = ModList.get().getModContainerById(modId)
                .flatMap(container -> container.getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class))
                .orElseThrow(() -> new IllegalStateException(modId + " registered no config screen"));
        Screen screen = factory.screenFunction().apply(minecraft, minecraft.screen);
        minecraft.setScreen(screen);
        return screen;
    }

    /** Shows the open screen for a second of frames and writes the last frame as a PNG. */
    public Path saveFrame(Path png) throws IOException {
        return minecraft.saveFrame(png);
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    private record Info(String getModId, String getDisplayName) implements IModInfo {
    }

    private static List<Config> modsToml(URL root) {
        // The root URL is joined as text, so it needs a trailing slash for the path to land inside
        // it. A root without mods.toml makes openStream fail, which surfaces as
        // UncheckedIOException.
        try (InputStream in = URI.create(root + "META-INF/mods.toml").toURL().openStream()) {
            List<Config> mods = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).get("mods");
            return mods == null ? List.of() : mods;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, ForgeHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The class's name and the first of the two loader annotations it carries, or null. */
    private static String[] annotated(byte[] bytes) {
        String[] hit = new String[2];
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                hit[0] = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                // Only the first of the two annotations is kept. A class carrying both @Mod and
                // @Mod.EventBusSubscriber is therefore constructed but never subscribed, whereas
                // Forge would do both.
                if (hit[1] == null && (descriptor.equals(MOD) || descriptor.equals(SUBSCRIBER))) hit[1] = descriptor;
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return hit[1] == null ? null : hit;
    }

    /** The class-path roots: each java.class.path entry and the jars a jar's manifest names (Surefire's booter jar). */
    private static List<Path> classPath() {
        List<Path> roots = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty()) addRoot(Path.of(entry).toAbsolutePath().normalize(), roots);
        }
        return roots;
    }

    /**
     * Paths already seen or that do not exist are skipped, which also ends cycles between
     * manifests. Class-Path entries resolve against the jar's own folder, recursively.
     */
    private static void addRoot(Path root, List<Path> roots) {
        if (roots.contains(root) || !Files.exists(root)) return;
        roots.add(root);
        if (Files.isDirectory(root)) return;
        try (JarFile jar = new JarFile(root.toFile())) {
            Manifest manifest = jar.getManifest();
            String classPath = manifest == null ? null : manifest.getMainAttributes().getValue("Class-Path");
            if (classPath == null) return;
            for (String entry : classPath.trim().split("\\s+")) {
                addRoot(Path.of(root.getParent().toUri().resolve(entry)).normalize(), roots);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void classFiles(Path root, Consumer<byte[]> visitor) {
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        visitor.accept(Files.readAllBytes(file));
                    }
                }
                return;
            }
            try (JarFile jar = new JarFile(root.toFile())) {
                for (JarEntry entry : (Iterable<JarEntry>) jar.stream()::iterator) {
                    if (!entry.getName().endsWith(".class") || entry.getName().endsWith("module-info.class")) continue;
                    try (InputStream in = jar.getInputStream(entry)) {
                        visitor.accept(in.readAllBytes());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
