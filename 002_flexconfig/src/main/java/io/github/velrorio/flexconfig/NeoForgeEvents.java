/*
 * Forwards NeoForge bus events to the shared lifecycle and network code. Payload registration
 * hands ConfigNetwork a registrar built from the NeoForge event. Server lifecycle, tick and login
 * events go to ServerLifecycleHandler, and client tick and logout go to ClientLifecycleHandler.
 * The nested Server class is subscribed without a dist restriction, so like the outer class it
 * receives events on both dists. The handlers only forward calls, so their order is the order in
 * which NeoForge fires the events.
 */
package io.github.velrorio.flexconfig;

import io.github.velrorio.flexconfig.foundation.client.ClientLifecycleHandler;
import io.github.velrorio.flexconfig.foundation.network.ConfigNetwork;
import io.github.velrorio.flexconfig.foundation.server.ServerLifecycleHandler;
import io.github.velrorio.flexconfig.platform.NeoForgePayloads;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * NeoForge bus wiring. Runs on both dists; client-only handlers sit in a
 * nested {@code Dist.CLIENT} class so dedicated servers never touch Minecraft
 * client classes.
 */
@EventBusSubscriber
public class NeoForgeEvents {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // ConfigNetwork receives a platform wrapper created from this event rather than the event
        // itself, so it registers payloads through that wrapper.
        ConfigNetwork.register(NeoForgePayloads.create(event));
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        ServerLifecycleHandler.onServerAboutToStart(event.getServer());
    }

    /**
     * The Post variant fires once after each server tick has finished, so the handler sees the
     * state left by that tick.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        ServerLifecycleHandler.onServerTick();
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        ServerLifecycleHandler.onServerStopped();
    }

    /**
     * Keeping these handlers in a separate client-only subscriber means a dedicated server never
     * loads the client event classes they reference.
     */
    @EventBusSubscriber(Dist.CLIENT)
    public static class Client {
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            ClientLifecycleHandler.tick();
        }

        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            ClientLifecycleHandler.onLoggingOut();
        }
    }

    @EventBusSubscriber
    public static class Server {
        @SubscribeEvent
        public static void onServerStarting(ServerStartingEvent event) {
            ServerLifecycleHandler.onServerStarting(event.getServer());
        }

        @SubscribeEvent
        public static void onServerStopping(ServerStoppingEvent event) {
            ServerLifecycleHandler.onServerStopping();
        }

        @SubscribeEvent
        public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
            // The logged-in entity is typed as a general player, so only server-side players are
            // passed on and any other kind is ignored.
            if (event.getEntity() instanceof ServerPlayer player) {
                ServerLifecycleHandler.onPlayerLogin(player);
            }
        }
    }
}
