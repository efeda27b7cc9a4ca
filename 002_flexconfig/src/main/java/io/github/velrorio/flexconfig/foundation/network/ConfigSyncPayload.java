/*
 * Network message that carries a whole config file's TOML text, with its mod id and file name, on
 * the config_sync channel.
 */
package io.github.velrorio.flexconfig.foundation.network;

import io.github.velrorio.flexconfig.platform.NetworkPayload;

import net.minecraft.network.FriendlyByteBuf;

public record ConfigSyncPayload(String modId, String fileName, String tomlContent) implements NetworkPayload {
    public static final String CHANNEL = "config_sync";

    /**
     * The read order must match encode: mod id, then file name, then the TOML content.
     */
    public static ConfigSyncPayload decode(FriendlyByteBuf buf) {
        return new ConfigSyncPayload(buf.readUtf(), buf.readUtf(), buf.readUtf());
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
