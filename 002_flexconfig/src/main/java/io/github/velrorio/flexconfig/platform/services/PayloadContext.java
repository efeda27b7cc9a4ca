/*
 * What a payload handler receives from the loader: the sending server player, if there is one, and
 * a task queue.
 */
package io.github.velrorio.flexconfig.platform.services;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public interface PayloadContext {
    @Nullable ServerPlayer player();

    void enqueue(Runnable task);
}
