/*
 * Loader-neutral registration of payload channels in both directions, each pairing a channel name
 * with a buffer decoder and a handler. In the NeoForge adapter, writing goes through the payload's
 * own encode.
 */
package io.github.velrorio.flexconfig.platform.services;

import io.github.velrorio.flexconfig.platform.NetworkPayload;

import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;

public interface PayloadRegistrarService {
    <P extends NetworkPayload> void clientToServer(String channel, Class<P> payloadClass, Function<FriendlyByteBuf, P> decoder, PayloadHandler<P> handler);

    <P extends NetworkPayload> void serverToClient(String channel, Class<P> payloadClass, Function<FriendlyByteBuf, P> decoder, PayloadHandler<P> handler);
}
