package io.github.velrorio.flexconfig.foundation.ui.core;

/**
 * Animated scroll position that moves towards a target value.
 */
public interface ScrollMotion {
    double value();
    double target();
    void setTarget(double target);
    /**
     * Jumps to the value without animating. setTarget instead lets update move towards it.
     */
    void snap(double value);
    void update(float seconds);
}
