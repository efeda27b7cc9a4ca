// Stand-in for net.minecraft.Util, not the real class: the game clock.
package net.minecraft;

import java.util.function.LongSupplier;

public final class Util {
    /** Source of {@link #getNanos()}; a test may replace it to drive the clock by hand. */
    public static LongSupplier timeSource = System::nanoTime;

    public static long getNanos() {
        return timeSource.getAsLong();
    }

    /** Milliseconds of a monotonic clock (not wall time). */
    public static long getMillis() {
        return getNanos() / 1_000_000L;
    }
}
