/*
 * Loader-neutral lookup of the key a key mapping is currently bound to.
 */
package io.github.velrorio.flexconfig.platform.services;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

public interface KeybindService {
    InputConstants.Key boundKey(KeyMapping mapping);
}
