// Stand-in for net.neoforged.fml.loading.FMLEnvironment, not the real class: the side and build kind the
// host start runs as (a client from the project's own build, so not production).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    public static boolean production = false;
}
