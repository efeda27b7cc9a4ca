/*
 * Holds the shared Minecraft client instance and small helpers for the client code. Its static
 * initializer installs the Minecraft text engine and keybind support the first time the class is
 * initialized, so the first use of ClientUtil.mc also wires up UiTexts and Keybinds.
 */
package io.github.velrorio.flexconfig.foundation.client;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.velrorio.flexconfig.foundation.ui.core.UiTexts;
import io.github.velrorio.flexconfig.foundation.ui.factory.Keybinds;
import io.github.velrorio.flexconfig.platform.FlexConfigClientServices;
import io.github.velrorio.flexconfig.platform.FlexConfigServices;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ClientUtil {
    public static final Minecraft mc = Minecraft.getInstance();

    static {
        UiTexts.install(MinecraftTextEngine.INSTANCE);
        Keybinds.install(MinecraftKeybinds.INSTANCE);
    }

    public static Component modName(String modId) {
        String name = FlexConfigServices.PLATFORM.modDisplayName(modId);
        // A null display name from the platform falls back to the raw mod id.
        return Component.literal(name != null ? name : modId);
    }

    //current bound key of a mapping, routed through the bindings service
    public static InputConstants.Key boundKey(KeyMapping mapping) {
        return FlexConfigClientServices.KEYBINDS.boundKey(mapping);
    }
}
