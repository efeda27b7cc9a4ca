/*
 * Adapts a UiAnim to the ScrollMotion interface, with each method delegating directly. The scroll
 * position therefore eases toward its target as update advances the spring.
 */
package io.github.velrorio.flexconfig.foundation.ui.core;

/** Scroll motion driven by a spring animation. */
public class SpringScrollMotion implements ScrollMotion {
    private final UiAnim anim;

    public SpringScrollMotion(UiMotion.SpringSpec spec) {
        // Starts at 0.
        this(spec, 0);
    }

    /**
     * The initial double passes into UiAnim, which stores it as a float.
     */
    public SpringScrollMotion(UiMotion.SpringSpec spec, double initial) {
        anim = new UiAnim(initial, spec);
    }

    public void retune(UiMotion.SpringSpec spec) { anim.retune(spec); }

    @Override public double value() { return anim.get(); }
    @Override public double target() { return anim.target(); }
    @Override public void setTarget(double target) { anim.target(target); }
    @Override public void snap(double value) { anim.snap(value); }
    @Override public void update(float seconds) { anim.update(seconds); }
}
