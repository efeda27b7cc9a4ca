/*
 * Routes Forge lifecycle, tick, login and logout events to the shared server and client lifecycle
 * handlers. The outer class and Server listen on the game event bus on both sides. Setup listens
 * on the mod bus, and Client registers only on the client dist. Tick handlers pass only the END
 * phase, so each handler runs once per tick. Common setup registers the config network with the
 * Forge payload implementation.
 */
package io.github.velrorio.flexconfig;

import io.github.velrorio.flexconfig.foundation.client.ClientLifecycleHandler;
import io.github.velrorio.flexconfig.foundation.network.ConfigNetwork;
import io.github.velrorio.flexconfig.foundation.server.ServerLifecycleHandler;
import io.github.velrorio.flexconfig.platform.ForgePayloads;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "flexconfig")
public class ForgeEvents {

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        ServerLifecycleHandler.onServerAboutToStart(event.getServer());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Tick events fire in both START and END phases, so only END passes, once per server tick
        // after the tick's own work.
        if (event.phase != TickEvent.Phase.END) return;
        ServerLifecycleHandler.onServerTick();
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        ServerLifecycleHandler.onServerStopped();
    }

    /**
     * Uses the mod bus rather than the game bus because FMLCommonSetupEvent is posted there.
     */
    @Mod.EventBusSubscriber(modid = "flexconfig", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Setup {
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            // enqueueWork defers registration to the main thread, because common setup listeners
            // may run in parallel across mods.
            event.enqueueWork(() -> ConfigNetwork.register(new ForgePayloads()));
        }
    }

    @Mod.EventBusSubscriber(modid = "flexconfig", value = Dist.CLIENT)
    public static class Client {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // As on the server, this passes only the END phase, so the handler runs once per
            // client tick.
            if (event.phase != TickEvent.Phase.END) return;
            ClientLifecycleHandler.tick();
        }

        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            ClientLifecycleHandler.onLoggingOut();
        }
    }

    /**
     * This has no dist restriction, so despite the name it subscribes on both physical sides,
     * including an integrated server.
     */
    @Mod.EventBusSubscriber(modid = "flexconfig")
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
            // The event exposes a general Player, so the pattern match passes only a ServerPlayer
            // to the handler.
            if (event.getEntity() instanceof ServerPlayer player) {
                ServerLifecycleHandler.onPlayerLogin(player);
            }
        }
    }
}
