// Stand-in for net.neoforged.neoforge.network.registration.NetworkRegistry, not the real class: the
// registered payloads, and their delivery inside this process (encoded to bytes, decoded on the other side,
// handled on that side's main thread).
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new ConcurrentHashMap<>();

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                         IPayloadHandler<T> handler, boolean toServer) {
        if (PAYLOADS.putIfAbsent(type.id(), new Registration<>(codec, handler, toServer)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
    }

    /** Ids of the registered payloads, which a client announces when it joins. */
    public static Set<ResourceLocation> getPayloadIds() {
        return Set.copyOf(PAYLOADS.keySet());
    }


    /**
     * Encodes the payload, decodes the bytes as the receiving side and hands the copy to its handler on
     * that side's main thread.
     */
    public static void deliver(CustomPacketPayload payload, boolean toServer, Player receiverPlayer, Executor mainThread) {
        Registration<?> registration = PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " may not be sent to the " + (toServer ? "server" : "client"));
        }
        registration.deliver(payload, new Context(receiverPlayer, mainThread));
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                               IPayloadHandler<T> handler, boolean toServer) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, IPayloadContext context) {
            // Encodes and decodes in memory within this process, where NeoForge writes the payload
            // to the network connection.
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            codec.encode(buf, (T) payload);
            T received = codec.decode(buf);
            context.enqueueWork(() -> handler.handle(received, context));
        }
    }

    private record Context(Player player, Executor mainThread) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            return CompletableFuture.runAsync(task, mainThread);
        }
    }
}
