/*
 * Loader-neutral hook that links a mod id to a config screen built on demand by a supplier.
 */
package io.github.velrorio.flexconfig.platform.services;

import java.util.function.Supplier;

import net.minecraft.client.gui.screens.Screen;

public interface ClientUiService {
    void registerConfigScreen(String modId, Supplier<Screen> screenFactory);
}
