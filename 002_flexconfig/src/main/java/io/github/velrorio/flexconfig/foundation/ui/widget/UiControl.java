/*
 * Base for interactive widgets, holding bounds, visibility, enabled and held state that subclasses
 * read directly. Every input hook defaults to returning false, meaning not consumed, so a subclass
 * overrides just the events it handles. focusable is the gate subclasses check before taking
 * input. Bounds saved by markPressed let releasedWithin still accept a release after layout moves
 * the control. Tooltips go to the context while the control is hovered or focused.
 */
package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiFocus;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPointerTarget;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;

import org.jetbrains.annotations.Nullable;

/** Base interactive widget: screen-space bounds, visibility, focus and input hooks. */
public abstract class UiControl implements UiFocus.Target, UiPointerTarget {
    private UiBounds bounds = UiBounds.EMPTY;
    /**
     * Set only by markPressed; until then it is EMPTY, and releasedWithin depends on the current
     * bounds alone.
     */
    private UiBounds pressBounds = UiBounds.EMPTY;

    @Nullable
    private UiText tooltip;

    protected boolean enabled = true;
    protected boolean visible = true;
    protected boolean down;

    public UiBounds bounds() {
        return bounds;
    }

    public void setBounds(UiBounds bounds) {
        this.bounds = bounds;
    }

    @Override
    public UiBounds focusBounds() {
        return bounds;
    }

    public boolean visible() {
        return visible;
    }

    /** Hides the control from rendering but keeps its bounds. */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean enabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean focusable() {
        // Hidden or disabled controls neither take focus nor start presses in the subclasses
        // shown.
        return visible && enabled;
    }

    public boolean down() {
        return down;
    }

    @Override
    public void markPressed() {
        // Saves the bounds at press time; releasedWithin accepts a release inside either these or
        // the current bounds.
        pressBounds = bounds;
    }

    public boolean releasedWithin(double mouseX, double mouseY) {
        return bounds.contains(mouseX, mouseY) || pressBounds.contains(mouseX, mouseY);
    }

    /** Hover/focus explanation shown for this control. */
    public void tooltip(@Nullable UiText tooltip) {
        this.tooltip = tooltip;
    }

    @Nullable
    public UiText tooltip() {
        return tooltip;
    }

    public boolean hovered(UiContext ctx) {
        // A hidden control never counts as hovered, even though it keeps its bounds and the
        // pointer may be inside them.
        return visible && bounds.contains(ctx.mouseX, ctx.mouseY);
    }

    public abstract void render(UiContext ctx);

    @Override
    public boolean mouseClicked(UiContext ctx, double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean keyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean mouseScrolled(UiContext ctx, double mouseX, double mouseY, double amount) {
        return false;
    }

    public boolean charTyped(UiContext ctx, char codePoint) {
        return false;
    }

    protected void showTooltip(UiContext ctx) {
        // Hover takes precedence over focus, and a control that is neither sends nothing. A
        // reference to the getter is passed rather than the current tooltip value.
        if (tooltip == null) return;
        if (hovered(ctx)) {
            ctx.hover(this, this::tooltip, focusBounds());
        } else if (ctx.focus.is(this)) {
            ctx.focusTarget(this, this::tooltip, focusBounds());
        }
    }
}
