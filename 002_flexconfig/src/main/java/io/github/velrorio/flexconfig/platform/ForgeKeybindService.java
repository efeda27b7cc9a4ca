/*
 * Reports the key a key mapping is currently bound to, on Forge, by asking the mapping itself.
 */
package io.github.velrorio.flexconfig.platform;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.velrorio.flexconfig.platform.services.KeybindService;

import net.minecraft.client.KeyMapping;

// 读取按键映射当前绑定的键
public class ForgeKeybindService implements KeybindService {

    @Override
    public InputConstants.Key boundKey(KeyMapping mapping) {
        return mapping.getKey();
    }
}
