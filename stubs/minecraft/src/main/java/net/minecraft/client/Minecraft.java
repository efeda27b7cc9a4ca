// Stand-in for net.minecraft.client.Minecraft, not the real class: a headless client with a window, options,
// font, clipboard, recording sound manager, class path resources and language, a frame timer and the current
// screen, and a main-thread task queue. There is no game loop: the host and tests call it. Fields under two names
// (level/f_91073_, player/f_91074_, font/f_91062_) are one field each: joinWorld and disconnect set both names.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiSpriteManager;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

public class Minecraft implements Executor {
    private static volatile Minecraft instance;

    /**
     * Where options.txt goes. The host sets it; by default it is a fresh temporary directory, so a run never
     * writes into the working directory.
     */
    public File gameDirectory;
    public final Options options;
    public final Font font = new Font();
    /** SRG name of {@link #font}. */
    public final Font f_91062_ = font;
    public final KeyboardHandler keyboardHandler;
    public @Nullable Screen screen;
    public @Nullable ClientLevel level;
    /** SRG name of {@link #level}. */
    public @Nullable ClientLevel f_91073_;
    public @Nullable LocalPlayer player;
    /** SRG name of {@link #player}. */
    public @Nullable LocalPlayer f_91074_;
    /** hitResult: what the crosshair points at, null when nothing; the host or a test sets it. */
    public @Nullable HitResult f_91077_;

    private final Window window = new Window(1L, 854, 480);
    private final ResourceManager resourceManager = ResourceManager.classPath(Minecraft.class.getClassLoader());
    private final TextureManager textureManager = new TextureManager(resourceManager);
    private final GuiSpriteManager guiSprites = new GuiSpriteManager(textureManager);
    private final SoundManager soundManager = new SoundManager();
    private final LanguageManager languageManager = new LanguageManager();
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private @Nullable MinecraftServer singleplayerServer;
    private @Nullable ClientPacketListener connection;
    private volatile boolean running = true;

    private Minecraft() {
        try {
            gameDirectory = Files.createTempDirectory("minecraft").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        options = new Options(this);
        keyboardHandler = new KeyboardHandler(this);
    }

    /**
     * Made on the first call in this stub, unlike the game, where the launcher builds the one
     * client at startup.
     */
    public static Minecraft getInstance() {
        Minecraft client = instance;
        if (client == null) {
            synchronized (Minecraft.class) {
                if (instance == null) instance = new Minecraft();
                client = instance;
            }
        }
        return client;
    }

    public Window getWindow() {
        return window;
    }

    /** SRG name of {@link #getWindow()}. */
    public Window m_91268_() {
        return getWindow();
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public GuiSpriteManager getGuiSprites() {
        return guiSprites;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    /** The old screen is told it was removed; the new one is built at the window's GUI size. */
    public void setScreen(@Nullable Screen next) {
        // A null screen stays null here; the game puts up the title screen when no world is
        // loaded, or the death screen when the player is dead.
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** SRG name of {@link #setScreen}. */
    public void m_91152_(@Nullable Screen next) {
        setScreen(next);
    }

    /** After the window changed size: the screen takes the new GUI size. */
    public void resizeDisplay() {
        if (screen != null) screen.m_6574_(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    /** Playing on the integrated server. */
    public boolean isLocalServer() {
        return singleplayerServer != null;
    }

    /** Playing on the integrated server (never opened to LAN here). */
    public boolean isSingleplayer() {
        return singleplayerServer != null;
    }

    /** The connection to the server, null when not in a world. */
    public @Nullable ClientPacketListener getConnection() {
        return connection;
    }

    /**
     * Stand-in convenience, the client side of joining a world (the real game does it from the login packet):
     * sets the integrated server (null for a remote one), the level, the player and the connection.
     */
    public void joinWorld(@Nullable MinecraftServer server, ClientLevel level, LocalPlayer player,
                          ClientPacketListener connection) {
        this.singleplayerServer = server;
        this.connection = connection;
        this.level = this.f_91073_ = level;
        this.player = this.f_91074_ = player;
    }

    /** Leaves the world: no level, player, connection or integrated server, and no screen. */
    public void disconnect() {
        // The integrated server is only forgotten here; the game also halts it, and no
        // ServerLifecycleHooks stop events are posted from here.
        singleplayerServer = null;
        connection = null;
        level = f_91073_ = null;
        player = f_91074_ = null;
        setScreen(null);
    }

    /** Queues a task for the client thread; it runs at the next {@link #runAllTasks()}. */
    @Override
    public void execute(Runnable task) {
        // Queued even when called on the client thread, where the game would run the task at once.
        tasks.add(task);
    }

    /** One client tick: the open screen ticks. */
    public void tick() {
        // Only the screen ticks here; the game's tick also runs the world, the player and input.
        if (screen != null) screen.tick();
    }

    /** Runs the queued tasks, including those queued while running (the host calls it each client tick). */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** Asks the game to quit; the host's loop ends when it sees {@link #isRunning()} false. */
    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Stand-in convenience, not in the real game: shows the current screen for a second of frames (its animations
     * run on real time, as in the game) and writes the last frame as a PNG.
     */
    public Path saveFrame(Path png) throws IOException {
        BufferedImage frame = renderScreen();
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            frame = renderScreen();
        }
        Files.createDirectories(png.getParent());
        ImageIO.write(frame, "png", png.toFile());
        return png;
    }

    /** Advances the frame timer and renders one frame of the current screen (no mouse over it), the window's size. */
    private BufferedImage renderScreen() {
        timer.advanceTime(Util.getMillis());
        BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image, (float) window.getGuiScale());
        graphics.fill(0, 0, window.getGuiScaledWidth(), window.getGuiScaledHeight(), 0xFF000000);
        if (screen != null) screen.render(graphics, -1, -1, 0f);
        graphics.flush();
        return image;
    }
}
