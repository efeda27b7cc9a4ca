/*
 * Routes NeoForge game events to Flex Config's lifecycle handlers. The payload registration event
 * is wrapped into a registrar for ConfigNetwork. Server start, tick, stop and player login go to
 * ServerLifecycleHandler, and client tick and logout go to ClientLifecycleHandler. Each listener
 * only forwards, so the order of lifecycle steps is the order in which NeoForge fires these
 * events.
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
 * NeoForge event registry for Flex Config.
 * <p>
 * Network payload registration comes from {@link NeoForgePayloads#create}.
 */
@EventBusSubscriber
public class ConfigEvents {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // NeoForgePayloads adapts this registration event into the registrar that ConfigNetwork
        // uses to declare its payload types.
        ConfigNetwork.register(NeoForgePayloads.create(event));
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        ServerLifecycleHandler.onServerAboutToStart(event.getServer());
    }

    /**
     * The Post phase fires after each server tick has run, so the handler runs once per tick on
     * the finished state of that tick.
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
     * Dist.CLIENT limits this subscriber to the physical client, so the client-only event types
     * and handler it references are not loaded on a dedicated server.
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

    /**
     * No Dist is given, so these listeners register on both a dedicated server and the physical
     * client, where they serve the integrated server.
     */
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
            // The login event exposes a generic player; the pattern match passes on only
            // ServerPlayer instances, so the handler never sees a client-side player object.
            if (event.getEntity() instanceof ServerPlayer player) {
                ServerLifecycleHandler.onPlayerLogin(player);
            }
        }
    }
}
