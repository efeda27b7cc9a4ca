/*
 * Network message that pairs a mod id and file name with that file's TOML text, sent on the
 * server_config channel.
 */
package io.github.velrorio.flexconfig.foundation.network;

import io.github.velrorio.flexconfig.platform.NetworkPayload;

import net.minecraft.network.FriendlyByteBuf;

public record ServerConfigPayload(String modId, String fileName, String tomlContent) implements NetworkPayload {
    public static final String CHANNEL = "server_config";

    /**
     * Reads the three strings in the same order encode writes them, so both methods must change
     * together.
     */
    public static ServerConfigPayload decode(FriendlyByteBuf buf) {
        return new ServerConfigPayload(buf.readUtf(), buf.readUtf(), buf.readUtf());
    }

    @Override
    public String channel() {
        return CHANNEL;
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.writeUtf(modId);
        buf.writeUtf(fileName);
        buf.writeUtf(tomlContent);
    }
}
