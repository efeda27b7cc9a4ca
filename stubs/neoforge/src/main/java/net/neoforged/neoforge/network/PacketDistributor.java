// Stand-in for net.neoforged.neoforge.network.PacketDistributor, not the real class: sends payloads between
// the integrated server and the client of this process.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    /** Payloads the player's client did not announce are dropped. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        toClient(player, payload);
        for (CustomPacketPayload each : payloads) toClient(player, each);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers()) {
            sendToPlayer(player, payload, payloads);
        }
    }

    /** Sends as the local player to the integrated server. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = Minecraft.getInstance().getConnection().getConnection().getPacketListener().player;
        NetworkRegistry.deliver(payload, true, sender, sender.getServer());
        for (CustomPacketPayload each : payloads) NetworkRegistry.deliver(each, true, sender, sender.getServer());
    }

    private static void toClient(ServerPlayer player, CustomPacketPayload payload) {
        if (!player.connection.hasChannel(payload.type())) return;
        Minecraft minecraft = Minecraft.getInstance();
        // Unlike NeoForge, which writes to the player's network connection, this hands the payload
        // to this process's own client and local player, whichever player was passed in.
        NetworkRegistry.deliver(payload, false, minecraft.player, minecraft::execute);
    }
}
