/*
 * Sends flex payloads through NeoForge's PacketDistributor, and checks whether a player's
 * connection has the channel a payload would use.
 */
package io.github.velrorio.flexconfig.platform;

import io.github.velrorio.flexconfig.foundation.common.CommonUtil;
import io.github.velrorio.flexconfig.platform.services.NetworkService;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public class NeoForgeNetworkService implements NetworkService {
    @Override
    public void sendToPlayer(ServerPlayer player, NetworkPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    @Override
    public void sendToAllPlayers(MinecraftServer server, NetworkPayload payload) {
        // The server argument is not used, because the distributor reaches every connected player
        // by itself.
        PacketDistributor.sendToAllPlayers(payload);
    }

    @Override
    public void sendToServer(NetworkPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    @Override
    public boolean canSendToPlayer(ServerPlayer player, String channel) {
        // The type is built from getFlexRes(channel), as NetworkPayload.type does, so the check
        // names the same channel a send would use.
        return player.connection.hasChannel(new CustomPacketPayload.Type<>(CommonUtil.getFlexRes(channel)));
    }
}
