// Stand-in for net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent, not the real class: a loading
// event of the mod bus; work queued with enqueueWork runs on the main thread after every mod handled it.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraftforge.eventbus.api.Event;

public abstract class ParallelDispatchEvent extends Event {
    private final Executor mainThread;

    protected ParallelDispatchEvent(Executor mainThread) {
        this.mainThread = mainThread;
    }

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // Submits the work at once; Forge holds it until every mod has handled the event.
        return CompletableFuture.runAsync(work, mainThread);
    }
}
