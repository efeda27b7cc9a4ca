// Stand-in for net.minecraft.server.MinecraftServer, not the real class: an integrated server with a world
// folder, a player list and a main-thread task queue; the host start drives its ticks.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer implements Executor {
    private final Path worldDir;
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** Queues a task for the server thread; it runs at the next {@link #runAllTasks()}. */
    @Override
    public void execute(Runnable task) {
        // Always queues, even when called from the thread that runs runAllTasks; the real server
        // runs the task at once when execute is called on its own thread.
        tasks.add(task);
    }

    /** Runs queued tasks, including those queued while running. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
