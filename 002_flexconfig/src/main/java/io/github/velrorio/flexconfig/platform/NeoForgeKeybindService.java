/*
 * Reports the key a key mapping is currently bound to, read directly from the mapping on NeoForge.
 */
package io.github.velrorio.flexconfig.platform;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.velrorio.flexconfig.platform.services.KeybindService;

import net.minecraft.client.KeyMapping;

public class NeoForgeKeybindService implements KeybindService {
    @Override
    public InputConstants.Key boundKey(KeyMapping mapping) {
        return mapping.getKey();
    }
}
