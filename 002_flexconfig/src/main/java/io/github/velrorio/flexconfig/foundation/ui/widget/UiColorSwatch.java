/*
 * A live colour preview that fills its bounds with the supplied colour, forced opaque, and runs
 * onClick after a completed left click. It follows the shared press-then-release rule: the press
 * takes focus and sets down, and the release decides whether to fire.
 */
package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiSound;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;

import java.util.function.IntSupplier;

/** A live colour preview — runs its action when clicked. */
public class UiColorSwatch extends UiControl {
    private final IntSupplier color;
    private final Runnable onClick;

    public UiColorSwatch(IntSupplier color, Runnable onClick) {
        this.color = color;
        this.onClick = onClick;
    }

    @Override
    public void render(UiContext ctx) {
        if (!visible) return;
        // OR-ing in the full alpha byte makes a translucent supplied colour still draw opaque. A
        // disabled swatch shows a fixed grey instead.
        int argb = (enabled ? color.getAsInt() : 0xFF555555) | 0xFF000000;
        ctx.painter.rect(bounds(), argb);
        ctx.painter.border(bounds(), hovered(ctx) ? UiTheme.BORDER_LIGHT : UiTheme.BORDER);
        // Drawn over the hover border while held, so the press outline wins.
        if (down) ctx.painter.border(bounds(), ctx.accent().light());
        showTooltip(ctx);
    }

    @Override
    public boolean mouseClicked(UiContext ctx, double mouseX, double mouseY, int button) {
        if (button != 0 || !focusable() || !hovered(ctx)) return false;
        ctx.focus.set(this);
        down = true;
        return true;
    }

    @Override
    public boolean mouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
        // Consumes every release after its own press. onClick runs only for a left release, while
        // enabled, inside the current or pressed bounds.
        if (!down) return false;
        down = false;
        if (button == 0 && enabled && releasedWithin(mouseX, mouseY)) {
            UiSound.click();
            onClick.run();
        }
        return true;
    }
}
