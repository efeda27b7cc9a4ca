package io.github.velrorio.flexconfig.foundation.ui.core;

/**
 * A CSS {@code cubic-bezier(x1, y1, x2, y2)} easing curve: progress 0..1 maps to eased progress,
 * with anchors (0,0)-(1,1) and the control points given here.
 *
 * <p>Used with {@link UiTween} for fixed-duration tweens.
 */
public class UiEasing {
    /** Deceleration, for elements entering. */
    public static final UiEasing ENTER = new UiEasing(0.20f, 0.0f, 0.0f, 1.0f);
    /** Acceleration, for elements leaving. */
    public static final UiEasing EXIT = new UiEasing(0.30f, 0.0f, 1.0f, 1.0f);
    /** Identity curve. */
    public static final UiEasing LINEAR = new UiEasing(0.0f, 0.0f, 1.0f, 1.0f);

    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    private UiEasing(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /** Samples the curve at the given linear progress (clamped to 0..1). */
    public float apply(float progress) {
        if (progress <= 0f) {
            return 0f;
        }
        if (progress >= 1f) {
            return 1f;
        }
        // The identity curve needs no solving.
        if (this == LINEAR) {
            return progress;
        }
        // CSS solves the parameter whose x equals the linear progress, then reads y at that
        // parameter. Newton's method is tried first.
        double t = progress;
        boolean converged = false;
        // Newton's method starts at t = progress and runs for at most 8 steps. It stops once the x
        // error is under 1e-7 or the slope is too flat to divide by.
        for (int i = 0; i < 8; i++) {
            double xError = bezier(t, x1, x2) - progress;
            if (Math.abs(xError) < 1.0e-7) {
                converged = true;
                break;
            }
            double slope = slope(t, x1, x2);
            if (Math.abs(slope) < 1.0e-6) {
                break;
            }
            t -= xError / slope;
        }
        if (!converged) {
            // A flat x-curve segment can stall Newton; the monotonic parameter makes bisection
            // stable in the areas where the derivative is too small to trust.
            double lo = 0.0;
            double hi = 1.0;
            t = progress;
            // 40 halvings shrink 0..1 to about 1e-12, well under the 1e-7 tolerance. The first
            // probe is the progress value itself.
            for (int i = 0; i < 40; i++) {
                double x = bezier(t, x1, x2);
                if (Math.abs(x - progress) < 1.0e-7) {
                    break;
                }
                if (x < progress) {
                    lo = t;
                } else {
                    hi = t;
                }
                t = (lo + hi) * 0.5;
            }
        }
        return (float) bezier(t, y1, y2);
    }

    /**
     * One axis of a cubic Bezier with end points 0 and 1. For t = 0.5, p1 = 0.2 and p2 = 0: 0.075
     * + 0 + 0.125 = 0.2.
     */
    private static double bezier(double t, double p1, double p2) {
        double omt = 1.0 - t;
        return 3.0 * omt * omt * t * p1
                + 3.0 * omt * t * t * p2
                + t * t * t;
    }

    /**
     * Derivative of bezier with respect to t, used as the Newton step divisor.
     */
    private static double slope(double t, double p1, double p2) {
        double omt = 1.0 - t;
        return 3.0 * omt * omt * p1
                + 6.0 * omt * t * (p2 - p1)
                + 3.0 * t * t * (1.0 - p2);
    }
}
