/*
 * Base for rows in the config list. It holds the row context, the nesting depth, the laid-out
 * bounds and two tweens: a reveal that fades the row in, and a height scale for expanding and
 * collapsing. Mouse and key input goes to controls() in order; the first control that consumes it
 * ends dispatch, and rows that are collapsing ignore input. Subclasses supply render and may
 * override height, controls and the status defaults, which are no error, unchanged and default.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiMotion;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPointerTarget;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTween;
import io.github.velrorio.flexconfig.foundation.ui.model.ConfigStatus;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiControl;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/** Base class for rows in the config list. */
public abstract class ConfigRow implements UiPointerTarget, ConfigStatus {
    protected final RowContext ctx;
    /**
     * Both tweens start at 1, so a row that never animates is fully visible at full height.
     */
    private final UiTween reveal = new UiTween(1F);
    private final UiTween heightAnim = new UiTween(1F);
    protected int depth;
    private UiBounds bounds = UiBounds.EMPTY;
    /**
     * Set by collapse() and cleared by cancelExit(); while set, every input handler returns false.
     */
    private boolean exiting;

    protected ConfigRow(RowContext ctx) {
        this.ctx = ctx;
    }

    /**
     * Null means the row has no config path; identity() returns this unless overridden.
     */
    public @Nullable String configPath() {
        return null;
    }

    public @Nullable Object identity() {
        return configPath();
    }

    public void reveal(float delayMillis) {
        // Runs from 0 to 1 after the given delay, so each row can be given its own start time.
        reveal.start(0F, 1F, UiMotion.CONTENT_ROWS_IN.durationMs(), UiMotion.CONTENT_ROWS_IN.easing(), delayMillis);
    }

    public void updateReveal(float frameTime) {
        reveal.update(frameTime);
        // Both tweens advance only through this call, using the same frame time.
        heightAnim.update(frameTime);
    }

    public float revealValue() {
        return reveal.value();
    }

    public void onEnter() {}

    public void onExit() {}

    /**
     * The base row has no exit step, so it counts as exited at once.
     */
    public boolean exited() {
        return true;
    }

    /** Whether the collapse animation of the row height has finished. */
    protected boolean heightSettled() {
        // True only for a finished collapse; an expansion that has finished does not count,
        // because its target is 1.
        return heightAnim.target() == 0F && heightAnim.done();
    }

    public void expand() {
        expandFrom(0F);
    }

    public void expandFrom(float progress) {
        // Taking a start progress lets a row resume from part height instead of growing from zero.
        heightAnim.start(progress, 1F, UiMotion.CONTENT_ROWS_IN);
    }

    public void collapse() {
        exiting = true;
        // A collapse always starts from full height, whatever the current scale.
        heightAnim.start(1F, 0F, UiMotion.CONTENT_ROWS_IN);
    }

    public void cancelExit() {
        exiting = false;
        // Restores full height at once, without animating.
        heightAnim.snap(1F);
    }

    public boolean exiting() {
        return exiting;
    }

    public float heightScale() {
        return heightAnim.value();
    }

    /** Height from {@link #heightFor}, scaled by the height animation. */
    public int displayHeight(int contentWidth) {
        // Example: heightFor 20 at scale 0.5 gives 10. Rounding may give 0, and the result is
        // clamped at 0.
        return Math.max(0, Math.round(heightFor(contentWidth) * heightAnim.value()));
    }

    public int depth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public UiBounds bounds() {
        return bounds;
    }

    public void setBounds(UiBounds bounds) {
        this.bounds = bounds;
    }

    public int height() {
        return UiTheme.ROW_HEIGHT;
    }

    /** Height for the given content width; defaults to {@link #height()}. */
    public int heightFor(int contentWidth) {
        return height();
    }

    public boolean hovered(UiContext context) {
        // Uses the last bounds passed to setBounds; these are EMPTY until the row is laid out.
        return bounds.contains(context.mouseX, context.mouseY);
    }

    public void prepare(UiContext context) {}

    public void layout() {}

    public abstract void render(UiContext context);

    public List<UiControl> controls() {
        return List.of();
    }

    @Override
    public boolean mouseClicked(UiContext context, double mouseX, double mouseY, int button) {
        if (exiting) {
            return false;
        }
        for (UiControl control : controls()) {
            if (control.mouseClicked(context, mouseX, mouseY, button)) {
                // Only the control that consumes a click is marked pressed, and dispatch stops
                // there.
                control.markPressed();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseReleased(UiContext context, double mouseX, double mouseY, int button) {
        if (exiting) {
            return false;
        }
        for (UiControl control : controls()) {
            if (control.mouseReleased(context, mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public boolean keyPressed(UiContext context, int keyCode, int scanCode, int modifiers) {
        if (exiting) {
            return false;
        }
        for (UiControl control : controls()) {
            if (control.keyPressed(context, keyCode, scanCode, modifiers)) {
                return true;
            }
        }
        return false;
    }

    public boolean charTyped(UiContext context, char character) {
        if (exiting) {
            return false;
        }
        for (UiControl control : controls()) {
            if (control.charTyped(context, character)) {
                return true;
            }
        }
        return false;
    }

    public void refresh() {}

    @Override
    public boolean hasError() {
        return false;
    }

    @Override
    public boolean isChanged() {
        return false;
    }

    @Override
    public boolean isDefaultValue() {
        // The base row reports itself as default.
        return true;
    }
}
