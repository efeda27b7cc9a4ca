/*
 * Base type for flex network payloads: each names its channel and writes itself to a buffer. Its
 * packet type comes from that channel through getFlexRes.
 */
package io.github.velrorio.flexconfig.platform;

import io.github.velrorio.flexconfig.foundation.common.CommonUtil;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public interface NetworkPayload extends CustomPacketPayload {
    String channel();

    void encode(FriendlyByteBuf buf);

    @Override
    default @NotNull Type<? extends CustomPacketPayload> type() {
        return new Type<>(CommonUtil.getFlexRes(channel()));
    }
}
