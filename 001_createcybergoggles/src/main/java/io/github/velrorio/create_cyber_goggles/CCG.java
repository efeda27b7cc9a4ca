/*
 * Sets up the addon on the client. The config is built when the class loads. Goggle tooltip
 * entries are registered during client setup, and the item tooltip hook is subscribed only when
 * Obscure Tooltips is absent. On the end phase of each client tick, the looked-at block's outlines
 * are renewed while goggles are worn.
 */
package io.github.velrorio.create_cyber_goggles;

import com.simibubi.create.content.equipment.goggles.GogglesItem;

import io.github.velrorio.create_cyber_goggles.api.OutlineRenderable;
import io.github.velrorio.create_cyber_goggles.content.goggles.CCGGoggleEntries;
import io.github.velrorio.create_cyber_goggles.content.goggles.tooltip.ItemTooltip;
import io.github.velrorio.create_cyber_goggles.foundation.util.ClientUtil;
import io.github.velrorio.create_cyber_goggles.foundation.util.Mods;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod(CCG.ID)
public class CCG {
    /**
     * The mod id, also the namespace that CCGLang prefixes to keys and that Mods.ccg uses for its
     * ids.
     */
    public static final String ID = "create_cyber_goggles";

    /**
     * Built once, when the mod class is loaded, in the same way as FlexConfig's demo config.
     */
    public static final CCGConfig config = ConfigHandler.builder(CCGConfig.class).build().getConfig();

    /**
     * Client setup is a lifecycle event, so this subscriber listens on the mod bus, not the Forge
     * bus.
     */
    @Mod.EventBusSubscriber(modid = ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientSetup {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // The registration is queued to run on the main thread after setup rather than on the
            // event's thread, since GoggleTooltip fills a plain HashMap.
            event.enqueueWork(CCGGoggleEntries::register);
            // With Obscure Tooltips installed, GuiGraphicsMixin calls the tooltip hook itself, so it is not
            // subscribed as well.
            if (!Mods.obscure_tooltips.isLoaded()) {
                MinecraftForge.EVENT_BUS.register(ItemTooltip.class);
            }
        }
    }

    /**
     * No bus is given, so the tick below is heard on the Forge bus, the default.
     */
    @Mod.EventBusSubscriber(modid = ID, value = Dist.CLIENT)
    public static class ClientEvents {
        /**
         * Outlines fade unless shown again, so they are shown each tick the player, wearing goggles, looks at a block
         * that has them.
         */
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            Minecraft mc = ClientUtil.mc;
            // Only the END phase passes, so the outlines are renewed once per tick. The level
            // check covers the time before a world is loaded, and each later test narrows the hit
            // so that the pattern variables exist.
            if (event.phase == TickEvent.Phase.END && mc.f_91073_ != null && mc.f_91077_ instanceof BlockHitResult hit
                    && GogglesItem.isWearingGoggles(mc.f_91074_)
                    && mc.f_91073_.m_7702_(hit.m_82425_()) instanceof OutlineRenderable outline) {
                outline.ccg$render();
            }
        }
    }
}
