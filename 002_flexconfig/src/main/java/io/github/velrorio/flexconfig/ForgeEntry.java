/*
 * Mod entry point whose constructor runs the demo registration on the client only.
 */
package io.github.velrorio.flexconfig;

import io.github.velrorio.flexconfig.foundation.demo.DemoRegistration;

import java.io.Serializable;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

@Mod("flexconfig")
public class ForgeEntry {

    public ForgeEntry() {
        // Demo registration is client-only.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> DemoRegistration::register);
    }
}
