/*
 * Network message that carries one locked value as four UTF strings: the mod id, the file name,
 * the config id and the value.
 */
package io.github.velrorio.flexconfig.foundation.network;

import io.github.velrorio.flexconfig.platform.NetworkPayload;

import net.minecraft.network.FriendlyByteBuf;

public record ConfigLockPayload(String modId, String fileName, String configId, String value) implements NetworkPayload {
    public static final String CHANNEL = "config_lock";

    /**
     * Reads the four strings in the order encode writes them. Changing the order on one side only
     * would shift every field.
     */
    public static ConfigLockPayload decode(FriendlyByteBuf buf) {
        return new ConfigLockPayload(buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readUtf());
    }

    @Override
    public String channel() {
        return CHANNEL;
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.writeUtf(modId);
        buf.writeUtf(fileName);
        buf.writeUtf(configId);
        buf.writeUtf(value);
    }
}
