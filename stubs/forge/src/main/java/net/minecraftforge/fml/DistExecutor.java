// Stand-in for net.minecraftforge.fml.DistExecutor, not the real class: runs code only on one side.
package net.minecraftforge.fml;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class DistExecutor {
    /** The supplier is only called on the given side, so the runnable's classes load only there. */
    public static void safeRunWhenOn(Dist dist, Supplier<SafeRunnable> toRun) {
        if (FMLEnvironment.dist == dist) toRun.get().run();
    }

    public interface SafeRunnable extends Runnable, Serializable {
    }
}
