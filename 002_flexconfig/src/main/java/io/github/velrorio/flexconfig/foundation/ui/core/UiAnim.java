/*
 * Wraps a UiSpring in a double-valued API, casting to float on the way in, so values finer than
 * float precision are rounded.
 */
package io.github.velrorio.flexconfig.foundation.ui.core;

/**
 * A single spring-animated number.
 */
public class UiAnim {
    private final UiSpring spring;

    /**
     * Defaults to the UiMotion.HOVER_IN spring.
     */
    public UiAnim(double initial) { this(initial, UiMotion.HOVER_IN); }

    public UiAnim(double initial, UiMotion.SpringSpec spec) {
        this.spring = new UiSpring(spec, (float) initial);
    }

    public double get() { return spring.value(); }

    public double target() { return spring.target(); }

    public double velocity() { return spring.velocity(); }

    public void target(double value) { spring.setTarget((float) value); }

    public void retune(UiMotion.SpringSpec spec) { spring.retune(spec); }

    /**
     * Identical to snap; both call spring.snap.
     */
    public void jumpTo(double value) { spring.snap((float) value); }

    public void snap(double value) { spring.snap((float) value); }

    public void update(float seconds) { spring.update(seconds); }
}
