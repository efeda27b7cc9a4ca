package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.foundation.ui.core.UiAnim;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

/**
 * A horizontal slider for the {@code 0..1} range.
 *
 * <p>The track's gradient is supplied by the caller as a {@link Track}, so the same widget can
 * draw different colour ramps. Dragging and arrow keys both move the knob.
 */
public class UiColorSlider extends UiControl {
    /**
     * Knob size; the bevel is drawn one pixel above the centred position.
     */
    private static final int KNOB_W = 10;
    private static final int KNOB_H = 12;

    private final DoubleSupplier value;
    private final DoubleConsumer onChange;
    private final Track track;
    private final UiAnim hover = new UiAnim(0.0);
    private boolean dragging;

    public UiColorSlider(DoubleSupplier value, DoubleConsumer onChange, Track track) {
        this.value = value;
        this.onChange = onChange;
        this.track = track;
    }

    /** Paints the slider's gradient inside {@code inner}. */
    public interface Track {
        void render(UiPainter g, UiBounds inner);
    }

    @Override
    public void render(UiContext ctx) {
        if (!visible) {
            return;
        }
        hover.target(focusable() && (hovered(ctx) || dragging) ? 1.0 : 0.0);
        hover.update(ctx.delta);
        UiPainter g = ctx.painter;

        UiBounds rail = trackBounds();
        g.rect(rail, 0xFF1E1E1F);
        track.render(g, rail.inset(1, 1));

        // Rounds the float centre, then takes half the knob width to get the left edge.
        int knobX = Math.round(knobCenter()) - KNOB_W / 2;
        int knobY = bounds().y() + (bounds().height() - KNOB_H) / 2;
        int face = dragging ? 0xFFB1B2B5 : hover.get() > 0.5 ? 0xFFF4F6F9 : 0xFFD0D1D4;
        g.bevel(new UiBounds(knobX, knobY - 1, KNOB_W, KNOB_H), UiTheme.BORDER, face,
                0xFFECECED, 0xFFE2E3E5, 0xFF58585A, 2, dragging);
    }

    /** The track, vertically centred inside the slot. */
    private UiBounds trackBounds() {
        return new UiBounds(bounds().x(), bounds().y() + (bounds().height() - 6) / 2, bounds().width(), 6);
    }

    /** Pixel x of the knob centre — the knob travels {@code width - KNOB_W} so it never overhangs. */
    private float knobCenter() {
        // Values outside 0..1 from the supplier pin the knob to an end.
        float ratio = (float) Mth.clamp(value.getAsDouble(), 0.0, 1.0);
        // Example: x 0, width 110 gives travel 100, and value 0.5 gives centre 5 + 50 = 55.
        // Math.max keeps travel at least 1 when the width is at most KNOB_W.
        return bounds().x() + KNOB_W / 2.0F + ratio * Math.max(1, bounds().width() - KNOB_W);
    }

    @Override
    public boolean mouseClicked(UiContext ctx, double mouseX, double mouseY, int button) {
        if (button != 0 || !focusable() || !hovered(ctx)) {
            return false;
        }
        // The press takes focus and drag ownership, so later drags reach this slider. The value
        // jumps to the pointer at once.
        ctx.focus.set(this);
        dragging = true;
        ctx.setDragOwner(this);
        apply(mouseX);
        return true;
    }

    @Override
    public boolean mouseDragged(UiContext ctx, double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags are ignored unless this slider started them, and only left-button drags count.
        if (!dragging || button != 0) {
            return false;
        }
        apply(mouseX);
        return true;
    }

    @Override
    public boolean mouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
        // Any button's release ends the drag.
        if (!dragging) {
            return false;
        }
        dragging = false;
        return true;
    }

    @Override
    public boolean keyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        if (!focusable() || !ctx.focus.is(this)) {
            return false;
        }
        // Left and Down step down, Right and Up step up, by 0.01 each. Other keys return false so
        // they pass on.
        double step = switch (keyCode) {
            case GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_DOWN -> -0.01;
            case GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_UP -> 0.01;
            default -> 0.0;
        };
        if (step == 0.0) {
            return false;
        }
        // The result is clamped, so at an end the unchanged value is sent again.
        onChange.accept(Mth.clamp(value.getAsDouble() + step, 0.0, 1.0));
        return true;
    }

    private void apply(double mouseX) {
        float travel = Math.max(1, bounds().width() - KNOB_W);
        // This is the inverse of knobCenter. Example: x 0 and width 110, so the pointer at 55
        // gives 0.5, and at 5 or less gives 0.
        float ratio = Mth.clamp((float) ((mouseX - bounds().x() - KNOB_W / 2.0) / travel), 0.0f, 1.0f);
        onChange.accept(ratio);
    }
}
