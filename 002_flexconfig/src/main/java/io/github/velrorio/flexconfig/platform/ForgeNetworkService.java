/*
 * Sends platform-neutral payloads through Forge. Each send looks up, or first creates, the
 * SimpleChannel named by the payload, and Forge's packet distributor picks the recipients.
 */
package io.github.velrorio.flexconfig.platform;

import io.github.velrorio.flexconfig.platform.services.NetworkService;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * {@link NetworkService} 的 Forge 实现：
 * 把平台无关的 {@link NetworkPayload} 交给 Forge 的 SimpleChannel 收发。
 * 通道由 {@link ForgePayloads} 按 channel 名惰性创建，本身不需要预注册。
 */
public class ForgeNetworkService implements NetworkService {
    @Override
    public void sendToPlayer(ServerPlayer player, NetworkPayload payload) {
        // PLAYER.with takes a supplier, so the target player is wrapped in a lambda.
        ForgePayloads.channel(payload.channel())
                .send(PacketDistributor.PLAYER.with(() -> player), payload);
    }

    @Override
    public void sendToAllPlayers(MinecraftServer server, NetworkPayload payload) {
        // The server argument goes unused here, because ALL.noArg targets every connected player.
        ForgePayloads.channel(payload.channel())
                .send(PacketDistributor.ALL.noArg(), payload);
    }

    @Override
    public void sendToServer(NetworkPayload payload) {
        ForgePayloads.channel(payload.channel()).sendToServer(payload);
    }

    @Override
    public boolean canSendToPlayer(ServerPlayer player, String channel) {
        // 通道已在本端创建，且对端连接上也存在该通道
        SimpleChannel ch = ForgePayloads.find(channel);
        // Uses find rather than channel, so a mere check never creates a channel, and an unknown
        // name gives false.
        return ch != null && ch.isRemotePresent(player.f_8906_.f_9742_);
    }
}
