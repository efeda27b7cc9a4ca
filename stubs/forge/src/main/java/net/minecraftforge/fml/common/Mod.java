// Stand-in for net.minecraftforge.fml.common.Mod, not the real annotation: marks a mod's entry class,
// constructed by the host start; EventBusSubscriber classes are subscribed by it to the named bus.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {
        Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

        String modid() default "";

        Bus bus() default Bus.FORGE;

        enum Bus {
            /** The game bus, {@code MinecraftForge.EVENT_BUS}. */
            FORGE,
            /** The mod's own bus, which carries the loading events. */
            MOD
        }
    }
}
