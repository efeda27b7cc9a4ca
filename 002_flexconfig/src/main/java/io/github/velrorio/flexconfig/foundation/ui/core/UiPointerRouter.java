/*
 * Routes a pointer press to one target and remembers it, so the next release goes to that same
 * target whatever lies under the pointer by then.
 */
package io.github.velrorio.flexconfig.foundation.ui.core;

import org.jetbrains.annotations.Nullable;

/**
 * Centralized pointer routing for press/release.
 */
public class UiPointerRouter {

    @Nullable
    private UiPointerTarget pressed;

    public boolean press(UiContext ctx, @Nullable UiPointerTarget target, double mouseX, double mouseY, int button) {
        if (target != null && target.mouseClicked(ctx, mouseX, mouseY, button)) {
            target.markPressed();
            pressed = target;
            return true;
        }
        return false;
    }

    public boolean release(UiContext ctx, double mouseX, double mouseY, int button) {
        UiPointerTarget target = pressed;
        pressed = null;
        // The remembered target is cleared before its release handler runs, and the drag owner is
        // reset even when nothing was pressed.
        boolean handled = target != null && target.mouseReleased(ctx, mouseX, mouseY, button);
        ctx.setDragOwner(null);
        return handled;
    }

    @Nullable
    public UiPointerTarget pressed() {
        return pressed;
    }

    public void clear() {
        pressed = null;
    }
}
