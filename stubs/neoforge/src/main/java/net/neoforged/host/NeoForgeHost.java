// Stand-in for the NeoForge client launcher, not the real one: does the loader's part for the mods on the
// class path (a class-path root with META-INF/neoforge.mods.toml is a mod file). It builds the mod list,
// constructs each @Mod class, subscribes the static handlers of the @EventBusSubscriber classes of the running
// dist (mod-bus events to the mod's bus, the others to the game bus, both the real net.neoforged:bus), posts
// RegisterPayloadHandlersEvent to each mod, then starts an integrated server, joins it and ticks both sides.
// main() also opens each mod's config screen the way the mod list's Config button does and saves a frame of
// it as a PNG.
package net.neoforged.host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.neoforged.neoforgespi.language.IModInfo;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class NeoForgeHost {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final int OWNER_PERMISSION_LEVEL = 4;
    private static NeoForgeHost running;

    private final Path gameDir;
    private final Minecraft minecraft = Minecraft.getInstance();
    private final Map<String, Object> modInstances = new LinkedHashMap<>();
    private MinecraftServer server;
    private ServerPlayer player;

    private NeoForgeHost(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath().normalize();
        NeoForgeHost host = start(gameDir);
        System.out.println("[NeoForge host] game dir " + gameDir + ", mods: " + host.modInstances.keySet());
        host.startServer();
        host.joinWorld();
        host.tick(40);
        System.out.println("[NeoForge host] joined world " + host.server.getWorldPath(LevelResource.ROOT) + " and ticked 40 times");
        for (String modId : host.modInstances.keySet()) {
            if (!host.hasConfigScreen(modId)) continue;
            Screen screen = host.openConfigScreen(modId);
            Path png = host.saveFrame(gameDir.resolve("screenshots").resolve(modId + "-config.png"));
            System.out.println("[NeoForge host] config screen of " + modId + ": " + screen.getClass().getSimpleName() + ", frame saved to " + png);
        }
        host.leaveWorld();
        host.stopServer();
        System.out.println("[NeoForge host] server stopped");
    }

    /**
     * Loads the mods once per JVM, with the game folder (configs under its config folder) at {@code gameDir};
     * a later call returns the running host.
     */
    public static synchronized NeoForgeHost start(Path gameDir) {
        if (running != null) return running;
        FMLPaths.loadAbsolutePaths(gameDir);
        FMLEnvironment.dist = Dist.CLIENT;
        Minecraft.getInstance().gameDirectory = gameDir.toFile();
        NeoForgeHost host = new NeoForgeHost(gameDir);
        host.loadMods();
        running = host;
        return host;
    }

    private void loadMods() {
        Map<String, ModContainer> containers = new LinkedHashMap<>();
        try {
            for (URL toml : Collections.list(NeoForgeHost.class.getClassLoader().getResources(MODS_TOML))) {
                try (InputStream in = toml.openStream()) {
                    List<Config> mods = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).get("mods");
                    for (Config mod : mods == null ? List.<Config>of() : mods) {
                        String id = mod.get("modId");
                        containers.put(id, new ModContainer(new Info(id, mod.getOrElse("displayName", id))));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ModList.of(List.copyOf(containers.values()));

        // The mod classes and their subscribers, by class-path root (a mod's code need not sit beside its mods.toml).
        for (Path root : classPath()) {
            List<String[]> classes = new ArrayList<>();
            classFiles(root, bytes -> {
                String[] hit = annotated(bytes);
                if (hit != null) classes.add(hit);
            });
            String rootModId = null;
            // Mods are constructed in the order their roots and classes are scanned. Nothing sorts
            // them by the dependencies declared in neoforge.mods.toml, as NeoForge's loader does.
            for (String[] hit : classes) {
                if (!hit[1].equals(MOD)) continue;
                Class<?> type = load(hit[0]);
                String id = type.getAnnotation(Mod.class).value();
                ModContainer container = containers.get(id);
                if (container == null) throw new IllegalStateException("@Mod(\"" + id + "\") on " + hit[0] + " has no neoforge.mods.toml entry");
                if (rootModId == null) rootModId = id;
                modInstances.put(id, construct(type, container));
            }
            for (String[] hit : classes) {
                if (!hit[1].equals(SUBSCRIBER)) continue;
                Class<?> type = load(hit[0]);
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (!Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) continue;
                String id = subscriber.modid().isEmpty() ? rootModId : subscriber.modid();
                if (containers.containsKey(id)) subscribe(type, containers.get(id).getEventBus());
            }
        }

        RegisterPayloadHandlersEvent payloads = new RegisterPayloadHandlersEvent();
        containers.values().forEach(container -> container.getEventBus().post(payloads));
    }

    /** Each static handler goes to the mod's bus when its event is a mod-bus event, else to the game bus. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type, IEventBus modBus) {
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
            Class<? extends Event> event = (Class<? extends Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(event) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            // Every listener is added at NORMAL priority and skips cancelled events, whatever the
            // method's @SubscribeEvent priority and receiveCanceled say; the bus's own register
            // reads both.
            bus.addListener(EventPriority.NORMAL, false, (Class<Event>) event, e -> invoke(method, e));
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException re) throw re;
            if (e.getCause() instanceof Error err) throw err;
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The mod's constructor may take its bus, its container and the dist, in any order. */
    private static Object construct(Class<?> type, ModContainer container) {
        try {
            // Takes the first declared constructor, of any access, and passes null for a parameter
            // of any other type. NeoForge instead requires exactly one public constructor and
            // rejects other parameter types.
            Constructor<?> constructor = type.getDeclaredConstructors()[0];
            Object[] args = Arrays.stream(constructor.getParameterTypes())
                    .map(param -> param == IEventBus.class ? container.getEventBus() : param == ModContainer.class ? container : param == Dist.class ? FMLEnvironment.dist : null)
                    .toArray();
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + type.getName(), e);
        }
    }

    /** Starts the integrated server of a world under saves/: about-to-start, then starting. */
    public MinecraftServer startServer() {
        server = new MinecraftServer(gameDir.resolve("saves").resolve("New World"));
        ServerLifecycleHooks.handleServerAboutToStart(server);
        ServerLifecycleHooks.handleServerStarting(server);
        return server;
    }

    /**
     * The local player joins the integrated server as its owner (an operator): the client announces the
     * payloads it has, the server lists the player and posts the login, the client gets its level and player.
     */
    public ServerPlayer joinWorld() {
        Connection connection = new Connection(NetworkRegistry.getPayloadIds());
        player = new ServerPlayer(server, "Player", OWNER_PERMISSION_LEVEL);
        LocalPlayer localPlayer = new LocalPlayer();
        localPlayer.setPermissionLevel(OWNER_PERMISSION_LEVEL);
        minecraft.joinWorld(server, new ClientLevel(), localPlayer, new ClientPacketListener(connection));
        server.getPlayerList().placeNewPlayer(connection, player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** One game tick: the server's (with its queued work), then the client's. */
    public void tick(int ticks) {
        // Each tick runs the server's part and then the client's on the calling thread, so queued
        // server work always finishes before the client ticks; in the game the integrated server
        // ticks on its own thread.
        for (int i = 0; i < ticks; i++) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre());
            server.runAllTasks();
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            minecraft.runAllTasks();
            minecraft.tick();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    /** The client leaves: logging out on the client, the player taken off the server. */
    public void leaveWorld() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        minecraft.disconnect();
        server.getPlayerList().remove(player);
    }

    public void stopServer() {
        ServerLifecycleHooks.handleServerStopping(server);
        ServerLifecycleHooks.handleServerStopped(server);
    }

    public boolean hasConfigScreen(String modId) {
        return ModList.get().getModContainerById(modId)
                .flatMap(container -> container.getCustomExtension(IConfigScreenFactory.class))
                .isPresent();
    }

    /** As the mod list's Config button: the mod's config-screen extension builds the screen, which is opened. */
    public Screen openConfigScreen(String modId) {
        ModContainer container = ModList.get().getModContainerById(modId)
                .orElseThrow(() -> new IllegalStateException(modId + " is not loaded"));
        IConfigScreenFactory factory = container.getCustomExtension(IConfigScreenFactory.class)
                .orElseThrow(() -> new IllegalStateException(modId + " registered no config screen"));
        Screen screen = factory.createScreen(container, minecraft.screen);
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

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, NeoForgeHost.class.getClassLoader());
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
