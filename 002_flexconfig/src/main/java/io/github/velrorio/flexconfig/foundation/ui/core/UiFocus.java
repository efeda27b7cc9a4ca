package io.github.velrorio.flexconfig.foundation.ui.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Focus-order model: the key-nav list of a rendered page and the currently focused
 * target. Navigation ({@link #move}) reads the <em>order</em>, not the layout.
 *
 * <p>Each rebuild republishes its order, and the current target survives by identity.
 */
public class UiFocus {
    private List<Target> order = new ArrayList<>();
    private Target current;

    /**
     * Publishes this frame's order. Keeps the current target when it survived by identity; drops it otherwise.
     */
    public void setOrder(List<? extends Target> targets) {
        // A copy, so later changes to the caller's list do not alter the published order.
        order = new ArrayList<>(targets);
        // Membership is by identity, so a rebuilt target that is equal but a new object loses
        // focus.
        if (current != null && !containsIdentity(current)) {
            current = null;
        }
    }

    /** Currently focused target, or null when nothing is focused. */
    public Target current() {
        return current;
    }

    /** Identity test against the current target. */
    public boolean is(Target target) {
        return current == target;
    }

    /** Focuses {@code target}. */
    public void set(Target target) {
        // Membership in the order is not checked. The next setOrder drops the target if it is
        // absent.
        this.current = target;
    }

    /** Drops the focused target. */
    public void clear() {
        current = null;
    }

    /** Whether {@code target} is present in the current order by identity. */
    public boolean containsIdentity(Target target) {
        for (Target t : order) {
            if (t == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves by {@code direction} through the order, wrapping at the list ends;
     * an unknown current target enters at the matching end.
     */
    public void move(int direction) {
        if (order.isEmpty()) {
            return;
        }
        int size = order.size();
        int index = indexOf(current);
        if (index < 0) {
            // With no current target, forward enters at the first entry and backward at the last.
            // For a size of 5, that is 0 or 4.
            index = direction > 0 ? 0 : size - 1;
        } else {
            // floorMod wraps negative steps. Index 0 with direction -1 in a size-5 order gives 4.
            index = Math.floorMod(index + direction, size);
        }
        current = order.get(index);
    }

    /** Position of {@code target} in the current order by identity, or -1. */
    private int indexOf(Target target) {
        if (target == null) {
            return -1;
        }
        for (int i = 0; i < order.size(); i++) {
            if (order.get(i) == target) {
                return i;
            }
        }
        return -1;
    }

    /** A focusable element. */
    public interface Target {
        /** Rectangle the focus ring surrounds. */
        UiBounds focusBounds();
    }
}
