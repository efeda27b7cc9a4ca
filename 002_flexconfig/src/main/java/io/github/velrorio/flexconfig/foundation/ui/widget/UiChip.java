/*
 * A small pill button whose bevel and ink change with selection, press, hover and enabled state.
 * It uses the same press-then-release click rule as the other controls, plus Enter or Space while
 * focused. Clicking only runs the action. The selected flag changes only through setSelected, so
 * the action or its owner must update it for the chip to look selected.
 */
package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.api.menu.Accent;
import io.github.velrorio.flexconfig.foundation.ui.core.UiAnim;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiSound;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;

import org.lwjgl.glfw.GLFW;

/** Small selectable pill. */
public class UiChip extends UiControl {
    private final Runnable action;
    private final UiAnim hover = new UiAnim(0.0);
    private UiText label;
    /**
     * Affects drawing only: a selected chip gets accent colours and is always drawn sunken.
     */
    private boolean selected;

    public UiChip(UiText label, Runnable action) {
        this.label = label;
        this.action = action;
    }

    public void setLabel(UiText label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Width this chip wants for its label, for layouts that pack chips of varying text. */
    public int preferredWidth() {
        // Label width plus 14px of padding. Since render trims to width minus 10, a chip at its
        // preferred width never trims. For example, a 40px label gives 54px, leaving a 44px trim
        // limit.
        return label.width() + 14;
    }

    @Override
    public void render(UiContext ctx) {
        if (!visible) return;
        hover.target(focusable() && (hovered(ctx) || down) ? 1.0 : 0.0);
        hover.update(ctx.delta);

        Accent accent = ctx.accent();
        // Passed to bevel as the pressed flag, so a selected chip looks held in even when it is
        // not.
        boolean pressed = selected || down;
        // Disabled wins, then selection picks among accent shades (darkest while held, base when
        // hovered, strong otherwise). Unselected chips use the secondary theme colours in the same
        // order.
        int face = !enabled ? 0xFF6E6A5C
                : selected ? (down ? accent.darkest() : hover.get() > 0.5 ? accent.base() : accent.strong())
                : down ? UiTheme.SECONDARY_PRESSED
                : hover.get() > 0.5 ? UiTheme.SECONDARY_HOVER
                : UiTheme.SECONDARY_FACE;
        int highlight = selected ? accent.light() : UiTheme.SECONDARY_TOP;
        int shine = UiTheme.SECONDARY_SHINE;
        int depth = selected ? accent.darkest() : UiTheme.SECONDARY_LIP;
        UiBounds inner = ctx.painter.bevel(bounds(), UiTheme.BORDER, face, highlight, shine, depth, 2, pressed);

        // Trimmed to the width minus 10px, so a chip narrower than its preferred width cuts its
        // label rather than overflowing.
        String shown = ctx.painter.trim(label.getString(), bounds().width() - 10);
        int ink = selected ? accent.ink() : 0xFF1E1E1F;
        // Integer division centres the text, and 7 is used as the text height for vertical
        // centring inside the bevel's inner area.
        ctx.painter.text(shown,
                bounds().x() + (bounds().width() - ctx.painter.textWidth(shown)) / 2,
                inner.y() + (inner.height() - 7) / 2, ink);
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
        // Any release after this chip's press is consumed. The action runs only for a left
        // release, while enabled, within the current or pressed bounds.
        if (!down) return false;
        down = false;
        if (button == 0 && enabled && releasedWithin(mouseX, mouseY)) {
            UiSound.click();
            action.run();
        }
        return true;
    }

    @Override
    public boolean keyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        // Enter or Space runs the action immediately, but only while this chip holds focus.
        if (!focusable() || !ctx.focus.is(this)) return false;
        if (keyCode != GLFW.GLFW_KEY_ENTER && keyCode != GLFW.GLFW_KEY_SPACE) return false;
        UiSound.click();
        action.run();
        return true;
    }
}
