/*
 * Registers a mod's config screen with Forge by attaching a ConfigScreenFactory extension point to
 * that mod's container, so the config button in the mod list opens whatever screen the supplier
 * builds.
 */
package io.github.velrorio.flexconfig.platform;

import io.github.velrorio.flexconfig.platform.services.ClientUiService;

import java.util.function.Supplier;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModList;

public class ForgeClientUiService implements ClientUiService {
    @Override
    public void registerConfigScreen(String modId, Supplier<Screen> screenFactory) {
        // An unknown or unloaded mod id registers nothing and raises no error.
        ModList.get().getModContainerById(modId).ifPresent(container -> {
            // The factory ignores the game and the parent screen, and builds a new screen on each call.
            Supplier<ConfigScreenHandler.ConfigScreenFactory> extension =
                    () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, screen) -> screenFactory.get());
            container.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class, extension);
        });
    }
}
