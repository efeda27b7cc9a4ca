package io.github.velrorio.flexconfig.foundation.ui.core;

/**
 * A damped spring that carries a value toward a target.
 * <p>
 * Integrated at a <b>fixed 240Hz</b> and the result interpolated across each step by the leftover
 * accumulator, so the motion does not depend on the frame rate. The knobs are <i>response</i> and
 * <i>damping</i>.
 */
public class UiSpring {

    private static final float STEP = 1f / 240f;

    /** rest threshold — below this in both position and velocity the spring is settled */
    private static final float EPSILON = 0.01f;

    private float stiffness;
    private float friction;
    private float target;
    private float value;
    private float previous;
    private float velocity;
    private float accumulator;
    private boolean resting = true;

    public UiSpring(UiMotion.SpringSpec spec, float initial) {
        retune(spec);
        this.previous = initial;
        this.value = initial;
        this.target = initial;
    }

    public void retune(UiMotion.SpringSpec spec) {
        // Response is the period in seconds. Friction works out to 2 · damping · omega, so damping
        // 1 is critical. Example: response 0.5 gives omega ≈ 12.57, stiffness ≈ 158 and friction ≈
        // 25 at damping 1.
        double omega = 2 * Math.PI / spec.response();
        this.stiffness = (float) (omega * omega);
        this.friction = (float) (4 * Math.PI * spec.damping() / spec.response());
    }

    public void setTarget(float newTarget) {
        // Setting the same target leaves a resting spring asleep.
        if (newTarget == target) return;
        target = newTarget;
        resting = false;
    }

    /** Jump to a value and stop there */
    public void snap(float v) {
        // previous is reset too, so value() does not interpolate from the old position.
        previous = value = target = v;
        velocity = 0f;
        accumulator = 0f;
        resting = true;
    }

    public void update(float dt) {
        if (resting) return;
        if (UiMotion.reducedMotion()) {
            snap(target);
            return;
        }

        // Negative dt is ignored.
        accumulator += Math.max(0f, dt);

        // Fixed steps, capped: a stall must not come back as one enormous burst of steps.
        int steps = 0;
        // 60 steps is a quarter second of simulated motion per update.
        while (accumulator >= STEP && steps < 60) {
            accumulator -= STEP;
            steps++;
            previous = value;

            float force = -stiffness * (value - target) - friction * velocity;
            // Velocity first, then position with the new velocity (semi-implicit Euler); swapping
            // them loses stability.
            velocity += force * STEP;
            value += velocity * STEP;

            if (Math.abs(value - target) < EPSILON && Math.abs(velocity) < EPSILON) {
                snap(target);
                return;
            }
        }
        // After a capped update the leftover time is dropped, so the spring falls behind instead
        // of catching up.
        if (steps == 60) accumulator = 0f;
    }

    /** The value interpolated across the current step */
    public float value() {
        if (resting) return value;
        // accumulator / STEP lies in 0..1 and blends the last two steps.
        return previous + (value - previous) * (accumulator / STEP);
    }

    public float target() {
        return target;
    }

    public float velocity() {
        return velocity;
    }
}
