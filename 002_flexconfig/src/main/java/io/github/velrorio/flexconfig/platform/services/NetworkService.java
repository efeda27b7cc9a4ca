/*
 * Loader-neutral sending of flex payloads to one player, all players or the server, plus a check
 * of whether a player has a channel before sending to it.
 */
package io.github.velrorio.flexconfig.platform.services;

import io.github.velrorio.flexconfig.platform.NetworkPayload;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public interface NetworkService {
    void sendToPlayer(ServerPlayer player, NetworkPayload payload);

    void sendToAllPlayers(MinecraftServer server, NetworkPayload payload);

    void sendToServer(NetworkPayload payload);

    boolean canSendToPlayer(ServerPlayer player, String channel);
}
