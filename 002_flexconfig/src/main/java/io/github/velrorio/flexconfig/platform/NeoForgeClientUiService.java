/*
 * Registers a mod's config screen with NeoForge by attaching a screen factory extension to that
 * mod's container. Nothing happens if no loaded mod matches the id.
 */
package io.github.velrorio.flexconfig.platform;

import io.github.velrorio.flexconfig.platform.services.ClientUiService;

import java.util.function.Supplier;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public class NeoForgeClientUiService implements ClientUiService {
    @Override
    public void registerConfigScreen(String modId, Supplier<Screen> screenFactory) {
        ModList.get().getModContainerById(modId).ifPresent(container -> {
            // The factory ignores the container and parent screen NeoForge passes and asks the
            // supplier for a new screen on each call.
            Supplier<IConfigScreenFactory> extension = () -> (modContainer, screen) -> screenFactory.get();
            container.registerExtensionPoint(IConfigScreenFactory.class, extension);
        });
    }
}
