/*
 * Chooses which config screen to open for a mod. If the mod has exactly one handler and it is
 * available, its editor opens directly. Otherwise a file list screen gets all of the mod's
 * handlers.
 */
package io.github.velrorio.flexconfig.api.client;

import io.github.velrorio.flexconfig.api.ConfigType;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.api.registration.ConfigRegistry;
import io.github.velrorio.flexconfig.foundation.client.ClientUtil;
import io.github.velrorio.flexconfig.foundation.client.screen.ConfigFileScreen;
import io.github.velrorio.flexconfig.foundation.client.screen.ConfigScreen;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.NotNull;

public class FlexConfigScreenFactory {
    public static @NotNull Screen createConfigScreen(String modId) {
        List<ConfigHandler<?, ?>> handlers = ConfigRegistry.getHandlers(modId);
        // Example: a mod whose only config is SERVER, opened with no world loaded, fails available
        // and gets the file list. Zero or several handlers also fall through to the file list.
        if (handlers.size() == 1 && available(handlers.get(0))) {
            return new ConfigScreen<>(handlers.get(0));
        } else {
            return new ConfigFileScreen(modId, handlers);
        }
    }

    public static boolean available(@NotNull ConfigHandler<?, ?> handler) {
        // server config is only editable while a world is loaded
        return !(handler.getType() == ConfigType.SERVER && ClientUtil.mc.level == null);
    }
}
