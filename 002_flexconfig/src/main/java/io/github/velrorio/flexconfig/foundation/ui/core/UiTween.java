/*
 * Animates a float from a start value to a target over a duration after an optional delay, shaping
 * progress with a UiEasing. Time is tracked as elapsed milliseconds: start resets it, update adds
 * dt * 1000 to it, and value reads the eased blend at the current progress. When reduced motion is
 * on, update jumps straight to the end, and snap sets a value with no animation.
 */
package io.github.velrorio.flexconfig.foundation.ui.core;

/** 数值的补间运动源，支持延迟与缓动。 */
public class UiTween {
    private float from;
    private float to;
    private float durationMs;
    private float delayMs;
    private float elapsedMs;
    private UiEasing easing = UiEasing.LINEAR;

    public UiTween(float initial) {
        // With zero delay and duration, progress is 1 at once, so value() returns the initial
        // value and done() is true.
        snap(initial);
    }

    public void start(float from, float to, UiMotion.TweenSpec spec) {
        start(from, to, spec.durationMs(), spec.easing(), 0f);
    }

    public void start(float to, UiMotion.TweenSpec spec) {
        // Starting from the current value() lets a retarget mid-animation continue from where it
        // is, without a jump.
        start(value(), to, spec);
    }

    public void start(float from, float to, float durationMs, UiEasing easing, float delayMs) {
        this.from = from;
        this.to = to;
        // Negative times are clamped to 0, so the sum delay + duration used by done() is never
        // negative.
        this.durationMs = Math.max(0f, durationMs);
        this.delayMs = Math.max(0f, delayMs);
        this.elapsedMs = 0f;
        // A null easing falls back to LINEAR, so value() never dereferences null.
        this.easing = easing == null ? UiEasing.LINEAR : easing;
    }

    public void snap(float v) {
        from = to = v;
        // The delay is cleared too, so a pending delayed start cannot hold the snapped value at
        // progress 0.
        elapsedMs = delayMs = durationMs = 0f;
    }

    public void update(float dt) {
        if (UiMotion.reducedMotion()) {
            // Setting elapsed to the full span makes progress 1 and done() true on this call,
            // whatever dt is.
            elapsedMs = delayMs + durationMs;
            return;
        }
        // Negative dt is ignored, and elapsed stops growing once done. dt is in seconds, since it
        // is multiplied by 1000 to reach milliseconds.
        if (!done()) elapsedMs += Math.max(0f, dt) * 1000f;
    }

    public boolean done() {
        return elapsedMs >= delayMs + durationMs;
    }

    public float target() {
        return to;
    }

    public float value() {
        return from + (to - from) * easing.apply(progress());
    }

    public float progress() {
        // During the delay, progress is 0. The exception is a zero duration with elapsed exactly
        // equal to the delay, as right after snap (all zeros), which returns 1.
        if (elapsedMs <= delayMs) return durationMs <= 0f && elapsedMs >= delayMs ? 1f : 0f;
        // For example, delay 100, duration 200 and elapsed 200 give (200 - 100) / 200 = 0.5. The
        // min caps overshoot at 1.
        return durationMs <= 0f ? 1f : Math.min(1f, (elapsedMs - delayMs) / durationMs);
    }
}
