package io.github.velrorio.flexconfig;

import io.github.velrorio.flexconfig.foundation.demo.DemoRegistration;

import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * Mod entry point; registers the demo configs on the client.
 */
@Mod(FlexConfig.ID)
public class NeoForgeEntry {
    public NeoForgeEntry() {
        // Demo configs are client-only; a dedicated server never registers them.
        if (FMLEnvironment.dist.isClient()) {
            DemoRegistration.register();
        }
    }
}
