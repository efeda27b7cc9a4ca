/*
 * An immutable integer rectangle with edge helpers and half-open point and overlap tests; inset
 * and offset return new bounds instead of changing this one.
 */
package io.github.velrorio.flexconfig.foundation.ui.core;

/**
 * A rectangle in logical GUI coordinates. Right and bottom edges are exclusive, and sizes may be
 * zero or negative: callers clamp where they need to.
 */
public record UiBounds(int x, int y, int width, int height) {
    public static final UiBounds EMPTY = new UiBounds(0, 0, 0, 0);

    public int right() { return x + width; }

    public int bottom() { return y + height; }

    /**
     * Half-open test; an empty or negative size contains no point.
     */
    public boolean contains(double px, double py) {
        // Example: bounds (10, 10, 5, 5) contain 14.9 but not 15 on either axis.
        return width > 0 && height > 0 && px >= x && px < x + width && py >= y && py < y + height;
    }

    /**
     * A negative amount grows the bounds.
     */
    public UiBounds inset(int d) { return inset(d, d); }

    public UiBounds inset(int dx, int dy) {
        // Example: inset 2 on (0, 0, 10, 10) gives (2, 2, 6, 6); inset 6 gives a width of -2,
        // which contains nothing.
        return new UiBounds(x + dx, y + dy, width - 2 * dx, height - 2 * dy);
    }

    public UiBounds offset(int dx, int dy) { return new UiBounds(x + dx, y + dy, width, height); }

    /**
     * Strict overlap: bounds that only touch do not intersect.
     */
    public boolean intersects(UiBounds other) {
        // Example: (0, 0, 10, 10) and (10, 0, 5, 5) share only an edge: other.x < right() is 10 <
        // 10, which fails.
        return width > 0 && height > 0 && other.width > 0 && other.height > 0
                && x < other.right() && other.x < right() && y < other.bottom() && other.y < bottom();
    }
}
