// Stand-in for net.minecraftforge.network.NetworkEvent, not the real class: only the context a message
// handler receives.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class NetworkEvent {
    /** Where a message came from, and the receiving side's main-thread queue. */
    public static class Context {
        private final @Nullable ServerPlayer sender;
        private final Executor mainThread;

        public Context(@Nullable ServerPlayer sender, Executor mainThread) {
            this.sender = sender;
            this.mainThread = mainThread;
        }

        /** The sending player for a message received on the server; null on the client. */
        public @Nullable ServerPlayer getSender() {
            return sender;
        }

        /**
         * Always hands the work to the executor, even when called on that executor's thread.
         * Forge's context runs the work at once in that case.
         */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            return CompletableFuture.runAsync(work, mainThread);
        }

        /** Nothing here acts on it: in this process every message ends with its handler. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
