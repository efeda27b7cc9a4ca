// Stand-in for net.minecraftforge.fml.loading.FMLEnvironment, not the real class: the side and build kind
// the host start runs as (a client from the project's own build, so not production).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    public static boolean production = false;
}
