/*
 * Keeps one SimpleChannel per channel name in a static table and registers payload types on it in
 * a chosen direction. Registration, sending in ForgeNetworkService and presence checks all reach
 * channels through this table. The channel method adds an entry on first use, while find only
 * reads it. Received payloads are decoded by the supplied function, and their handlers run as
 * queued work with a context that wraps Forge's network event.
 */
package io.github.velrorio.flexconfig.platform;

import io.github.velrorio.flexconfig.FlexConfig;
import io.github.velrorio.flexconfig.foundation.common.CommonUtil;
import io.github.velrorio.flexconfig.platform.services.PayloadContext;
import io.github.velrorio.flexconfig.platform.services.PayloadHandler;
import io.github.velrorio.flexconfig.platform.services.PayloadRegistrarService;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.jetbrains.annotations.Nullable;

/**
 * {@link PayloadRegistrarService} 的 Forge 实现：
 * 把平台无关的 {@link NetworkPayload} 包裹进 Forge 的 SimpleChannel。
 * <p>
 * 通道按 channel 名惰性创建——注册、收发、连接判定三处共享同一份通道表。
 * 协议版本固定为 "1"：对端缺少该通道或版本为 "1" 时接受。
 */
public class ForgePayloads implements PayloadRegistrarService {
    private static final Map<String, SimpleChannel> CHANNELS = new HashMap<>();

    static SimpleChannel channel(String channel) {
        // The same predicate checks both client and server versions, so it accepts a peer that
        // lacks the channel or reports an equal version string.
        Predicate<String> version = NetworkRegistry.acceptMissingOr(FlexConfig.NETWORK_VERSION::equals);
        // computeIfAbsent returns the existing channel on a repeated name instead of asking Forge
        // to create it again.
        return CHANNELS.computeIfAbsent(channel, c -> NetworkRegistry.newSimpleChannel(
                CommonUtil.getFlexRes(c), () -> FlexConfig.NETWORK_VERSION, version, version
        ));
    }

    /** 只查找已存在的通道，不存在时返回 null，不会新建 */
    @Nullable
    static SimpleChannel find(String channel) {
        return CHANNELS.get(channel);
    }

    private static <T extends NetworkPayload> void register(
            String channel, Class<T> type, Function<FriendlyByteBuf, T> decoder,
            PayloadHandler<T> handler, NetworkDirection direction) {
        // Every registration uses discriminator 0, so the channel name is what tells payload types
        // apart.
        channel(channel).registerMessage(0, type,
                NetworkPayload::encode,
                decoder,
                (payload, context) -> {
                    NetworkEvent.Context network = context.get();
                    // The handler runs as queued work rather than directly on the network thread.
                    network.enqueueWork(() -> handler.handle(payload, new ForgeContext(network)));
                    // Marks the packet handled at once, before the queued work has run.
                    network.setPacketHandled(true);
                },
                Optional.of(direction));
    }

    @Override
    public <T extends NetworkPayload> void clientToServer(
            String channel, Class<T> type, Function<FriendlyByteBuf, T> decoder, PayloadHandler<T> handler) {
        register(channel, type, decoder, handler, NetworkDirection.PLAY_TO_SERVER);
    }

    @Override
    public <T extends NetworkPayload> void serverToClient(
            String channel, Class<T> type, Function<FriendlyByteBuf, T> decoder, PayloadHandler<T> handler) {
        register(channel, type, decoder, handler, NetworkDirection.PLAY_TO_CLIENT);
    }

    private record ForgeContext(NetworkEvent.Context context) implements PayloadContext {
        @Nullable
        @Override
        public ServerPlayer player() {
            // Null when the payload arrived on the client, since only server-bound packets carry a
            // sender.
            return context.getSender();
        }

        @Override
        public void enqueue(Runnable task) {
            context.enqueueWork(task);
        }
    }
}
