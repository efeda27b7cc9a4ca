/*
 * Adapts NeoForge's payload registrar to the loader-neutral PayloadRegistrarService. create builds
 * the adapter from the registration event. Each clientToServer or serverToClient call then
 * registers one channel with a stream codec and a handler. The codec writes with the payload's own
 * encode and reads with the caller's decoder. Handlers receive a wrapped context that exposes only
 * the sending player and the work queue.
 */
package io.github.velrorio.flexconfig.platform;

import io.github.velrorio.flexconfig.FlexConfig;
import io.github.velrorio.flexconfig.foundation.common.CommonUtil;
import io.github.velrorio.flexconfig.platform.services.PayloadContext;
import io.github.velrorio.flexconfig.platform.services.PayloadHandler;
import io.github.velrorio.flexconfig.platform.services.PayloadRegistrarService;

import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jetbrains.annotations.Nullable;

public record NeoForgePayloads(PayloadRegistrar registrar) implements PayloadRegistrarService {
    public static NeoForgePayloads create(RegisterPayloadHandlersEvent event) {
        // Every registration made through this registrar carries NETWORK_VERSION and is marked
        // optional, so peers that lack these channels can still connect.
        return new NeoForgePayloads(event.registrar(FlexConfig.NETWORK_VERSION).optional());
    }

    /**
     * Builds the buffer codec for one payload type, pairing NetworkPayload.encode for writing with
     * the given decoder for reading.
     */
    private static <P extends NetworkPayload> StreamCodec<FriendlyByteBuf, P> codec(Function<FriendlyByteBuf, P> decoder) {
        return StreamCodec.of((buf, payload) -> payload.encode(buf), decoder::apply);
    }

    @Override
    public <P extends NetworkPayload> void clientToServer(String channel, Class<P> type, Function<FriendlyByteBuf, P> decoder, PayloadHandler<P> handler) {
        // The payloadClass argument is not used. The channel name passed through getFlexRes alone
        // identifies the payload, and it must match what the payload's type() returns.
        CustomPacketPayload.Type<P> registered = new CustomPacketPayload.Type<>(CommonUtil.getFlexRes(channel));
        registrar.playToServer(registered, codec(decoder), (payload, context) -> handler.handle(payload, new NeoForgeContext(context)));
    }

    @Override
    public <P extends NetworkPayload> void serverToClient(String channel, Class<P> type, Function<FriendlyByteBuf, P> decoder, PayloadHandler<P> handler) {
        CustomPacketPayload.Type<P> registered = new CustomPacketPayload.Type<>(CommonUtil.getFlexRes(channel));
        registrar.playToClient(registered, codec(decoder), (payload, context) -> handler.handle(payload, new NeoForgeContext(context)));
    }

    /**
     * Narrows NeoForge's context to the two operations shared handlers rely on.
     */
    private record NeoForgeContext(IPayloadContext context) implements PayloadContext {
        @Override
        public @Nullable ServerPlayer player() {
            // Returns null when the sender is not a server player, as happens for payloads handled
            // on the client.
            return context.player() instanceof ServerPlayer player ? player : null;
        }

        @Override
        public void enqueue(Runnable task) {
            context.enqueueWork(task);
        }
    }
}
