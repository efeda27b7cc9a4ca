package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.api.menu.Accent;
import io.github.velrorio.flexconfig.foundation.ui.core.UiAnim;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiInputs;
import io.github.velrorio.flexconfig.foundation.ui.core.UiMotion;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiSound;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTween;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;
import java.util.function.DoubleSupplier;

import net.minecraft.Util;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Styled drag slider: a discrete {@code step} grid (so values stay aligned to whole steps and the
 * value label is short), a hand-drawn beveled thumb, and an inline {@link UiTextField} editor that
 * opens when the value label is double-clicked.
 */
public class UiSlider extends UiControl {
    private final double min;
    private final double max;
    private final double step;
    private final int decimals;
    private final DoubleSupplier value;
    private final DoubleConsumer onDrag;
    private final Runnable onCommit;
    private final DoubleFunction<String> format;
    @Nullable
    private DoubleSupplier defaultValue;
    /** Where the numeric readout sits, so the inline editor overlays the readout; null falls back
     * to the plain strip on the right. */
    @Nullable
    private UiBounds valueCell;

    private final UiAnim hover = new UiAnim(0.0);
    private final UiAnim thumb = new UiAnim(0.0, UiMotion.THUMB);
    private final UiTween changedTint = new UiTween(0.0F);

    private boolean dragging;
    private boolean thumbInit;
    private double dragStart;
    private double virtualX;
    private double lastPointerX;
    private long lastClickMs;

    @Nullable
    private UiTextField editor;

    public UiSlider(double min, double max, double step, DoubleSupplier value, DoubleConsumer onDrag, Runnable onCommit, DoubleFunction<String> format) {
        this.min = min;
        this.max = max;
        // A non-positive step falls back to 1.0, so the snap division and the tick count never
        // divide by zero or loop on a zero step.
        this.step = step <= 0.0 ? 1.0 : step;
        // Decimals come from both step and min, e.g. step 0.25 with min 0.5 gives max(2, 1) = 2.
        // The result is clamped to 0..8 so setScale stays bounded.
        int scale = Math.max(decimalPlaces(this.step), decimalPlaces(min));
        this.decimals = Mth.clamp(scale, 0, 8);
        this.value = value;
        this.onDrag = onDrag;
        this.onCommit = onCommit;
        this.format = format;
    }

    public void defaultValue(DoubleSupplier defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public void render(UiContext ctx) {
        if (!visible) return;
        hover.target(focusable() && hovered(ctx) ? 1.0 : 0.0);
        hover.update(ctx.delta);
        // The changed-tint fades in/out as the value drifts off/back to its default.
        float tintTo = isDefault() ? 0.0F : 1.0F;
        // The tween restarts only when its target flips; restarting it every frame would keep the
        // fade from progressing.
        if (changedTint.target() != tintTo) changedTint.start(tintTo, UiMotion.TOOLTIP_FADE);
        changedTint.update(ctx.delta);

        UiPainter p = ctx.painter;
        Accent accent = ctx.accent();
        UiBounds track = trackBounds();

        // Progress and fill track.
        double progress = progress(value.getAsDouble());
        int valueX = track.x() + 1 + (int) Math.round((track.width() - 2) * progress);
        // While dragging, the fill follows the thumb instead of the stored value.
        int fillX = dragging ? (int) Math.round(thumb.get()) : valueX;
        p.rect(track, 0xFF1E1E1F);
        trackPart(p, track.x() + 1, fillX, track.y(), enabled ? accent.light() : 0xFFA3A3A6, enabled ? accent.base() : 0xFF8C8D90, enabled ? accent.lightest() : 0xFF97989B);
        trackPart(p, fillX, track.right() - 1, track.y(), 0xFFA3A3A6, 0xFF8C8D90, 0xFF97989B);
        // Ticks are drawn only for 2..24 steps, and only at interior positions. A 0..10 range with
        // step 1 draws 9 ticks.
        int stepCount = (int) Math.round((max - min) / step);
        int divisions = stepCount > 1 && stepCount <= 24 ? stepCount : 0;
        for (int division = 1; division < divisions; division++) {
            int tickX = track.x() + 1 + Math.round((float)(track.width() - 2) * division / divisions);
            p.rect(tickX, track.y() + 1, 1, 4, tickX < fillX ? accent.darkest() : 0xFF5A5B5C);
        }
        if (defaultValue != null) {
            double def = defaultValue.getAsDouble();
            int defaultX = track.x() + 1 + (int) Math.round((track.width() - 2) * progress(Mth.clamp(def, min, max)));
            p.rect(defaultX, track.y() - 4, 1, 3, accent.base());
        }

        // Thumb easing — while dragging the thumb is snapped by applyDrag. The first render jumps
        // straight to the value.
        thumb.target(valueX);
        // On the first render the thumb jumps straight to the value instead of easing in from 0.
        if (!dragging && !thumbInit) {
            thumb.jumpTo(valueX);
            thumbInit = true;
        } else if (!dragging) thumb.update(ctx.delta);
        int knobX = (int) Math.round(thumb.get()) - 5;
        int knobY = bounds().y() + (bounds().height() - 12) / 2 - 1;
        int face = !enabled ? 0xFFD0D1D4 : dragging ? 0xFFB1B2B5 : hover.get() > 0.5 ? 0xFFF4F6F9 : 0xFFD0D1D4;
        p.bevel(new UiBounds(knobX, knobY, 10, 12), enabled ? UiTheme.BORDER : 0xFF8C8D90, face, 0xFFECECED, 0xFFE2E3E5, enabled ? 0xFF58585A : 0xFFB1B2B5, 2, dragging);

        // Inline editor overlays the readout; otherwise the value is drawn right-aligned, with the
        // changed-tint pulling it toward the accent color.
        UiBounds cell = valueCell();
        if (editor != null) {
            editor.setBounds(new UiBounds(cell.x() - 4, cell.y() - 4, cell.width() + 8, 16));
            editor.render(ctx);
        } else {
            String text = p.trim(format.apply(value.getAsDouble()), cell.width() - 2);
            int idle = hover.get() > 0.5 ? UiTheme.TEXT : UiTheme.TEXT_2;
            int tint = !enabled ? UiTheme.DISABLED : UiTheme.fadeToward(accent.light(), idle, changedTint.value());
            p.textRight(UiText.literal(text), cell.right(), cell.y(), tint);
        }

        // Value tooltip floating above the thumb while dragging.
        if (dragging) {
            String text = format.apply(value.getAsDouble());
            int tw = p.textWidth(text) + 8;
            int th = p.lineHeight() + 7;
            // The tooltip is centered on the thumb and kept within the widget's horizontal edges.
            int tx = Mth.clamp(knobX + 5 - tw / 2, bounds().x(), bounds().right() - tw);
            int ty = bounds().y() - th - 3;
            p.border(tx, ty, tw, th, UiTheme.BORDER);
            p.rect(tx + 1, ty + 1, tw - 2, th - 2, 0xFF313233);
            p.text(text, tx + 4, ty + 3, UiTheme.TEXT);
        }
        showTooltip(ctx);
    }

    /** The track, centered vertically — narrower than the widget to leave room for the value unless a value cell is set. */
    private UiBounds trackBounds() {
        // The 46 px kept free matches the width of the default value cell.
        int width = Math.max(1, bounds().width() - (valueCell == null ? 46 : 0));
        return new UiBounds(bounds().x(), bounds().y() + (bounds().height() - 6) / 2, width, 6);
    }

    private double progress(double v) {
        double span = max - min;
        // An empty or inverted range reports 0 instead of dividing by zero.
        return span <= 0.0 ? 0.0 : Mth.clamp((v - min) / span, 0.0, 1.0);
    }

    /** True while within a thousandth of a step of the default — the changed-tint rests here. */
    private boolean isDefault() {
        return defaultValue == null || Math.abs(value.getAsDouble() - defaultValue.getAsDouble()) < step / 1000.0;
    }

    @Override
    public boolean mouseClicked(UiContext ctx, double mouseX, double mouseY, int button) {
        // While the editor is open, a click outside it closes the editor and is consumed. The
        // readout may sit outside the track's bounds, so a click on it counts too.
        if (!(focusable() && (hovered(ctx) || valueCell().contains(mouseX, mouseY)))) return false;
        if (editor != null) {
            if (editor.bounds().contains(mouseX, mouseY)) return editor.mouseClicked(ctx, mouseX, mouseY, button);
            closeEditor();
            return true;
        }
        // Double-click on the value readout opens the inline editor.
        long now = Util.getMillis();
        // A second left click on the readout within 300 ms opens the editor. Resetting lastClickMs
        // stops a third click from counting as another double-click.
        if (button == 0 && valueCell().contains(mouseX, mouseY) && now - lastClickMs < 300L) {
            lastClickMs = 0L;
            openEditor();
            ctx.focus.set(editor);
            return true;
        }
        lastClickMs = now;
        // A single click on the readout only arms the double-click: no drag, no value change.
        if (button != 0 || valueCell().contains(mouseX, mouseY)) return false;
        ctx.focus.set(this);
        dragging = true;
        dragStart = value.getAsDouble();
        lastPointerX = mouseX;
        // Grabbing the thumb keeps it put; clicking the track jumps there.
        UiBounds track = trackBounds();
        double knob = thumb.get();
        // A press within 6 px of the thumb keeps the thumb where it is, so grabbing it causes no
        // jump. Anywhere else, the thumb moves to the pointer, limited to the inner track.
        virtualX = Math.abs(mouseX - knob) <= 6.0 ? knob : Mth.clamp(mouseX, track.x() + 1, track.right() - 1);
        // Applied at once so a plain click on the track already changes the value.
        applyDrag();
        ctx.setDragOwner(this);
        return true;
    }

    /** Where the numeric readout sits; null uses the plain strip on the right. */
    public void setValueCell(@Nullable UiBounds cell) {
        this.valueCell = cell;
    }

    private UiBounds valueCell() {
        return valueCell != null ? valueCell : new UiBounds(bounds().right() - 46, bounds().y() + (bounds().height() - 16) / 2, 46, 16);
    }

    private void openEditor() {
        // The "%" is stripped because the filter below allows only a minus sign, digits and one
        // dot.
        editor = new UiTextField(format.apply(value.getAsDouble()).replace("%", ""));
        editor.setFilter(s -> s.matches("-?\\d*(\\.\\d*)?"));
        editor.setMaxLength(24);
        editor.setOnEnter(this::commitEditor);
    }

    private void commitEditor() {
        UiTextField held = editor;
        if (held == null) return;
        try {
            // The filter still allows "", "-" and ".", which fail to parse. The value is then left
            // unchanged, and the editor closes either way.
            double parsed = Double.parseDouble(held.value().trim());
            // Typed values are clamped and snapped like dragged ones.
            onDrag.accept(snap(parsed));
            onCommit.run();
            UiSound.click(1.6F);
        } catch (NumberFormatException ignored) {}
        closeEditor();
    }

    private boolean editorKeyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        UiTextField held = editor;
        if (held == null) return false;
        // If focus has left the editor, the editor is dropped and the key is not consumed.
        if (!ctx.focus.is(held)) {
            closeEditor();
            return false;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            closeEditor();
            return true;
        }
        held.keyPressed(ctx, keyCode, scanCode, modifiers);
        return true;
    }

    private void closeEditor() {
        editor = null;
    }

    @Nullable
    public UiTextField editor() {
        return editor;
    }

    @Override
    public boolean mouseDragged(UiContext ctx, double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (!dragging || button != 0) return false;
        // Integrate motion so Shift can convert to fine adjustment without jumping.
        double delta = mouseX - lastPointerX;
        // The motion is accumulated rather than mapped from the absolute pointer position.
        // Pressing or releasing Shift therefore never jumps the value. With Shift held, 10 px of
        // mouse motion moves the thumb by 1 px.
        virtualX += UiInputs.shiftDown() ? delta / 10.0 : delta;
        lastPointerX = mouseX;
        applyDrag();
        return true;
    }

    @Override
    public boolean mouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
        if (!dragging) return false;
        dragging = false;
        // The click sound plays only if the drag changed the value, but onCommit always runs.
        if (value.getAsDouble() != dragStart) UiSound.click(1.6F);
        onCommit.run();
        return true;
    }

    @Override
    public boolean charTyped(UiContext ctx, char codePoint) {
        UiTextField held = editor;
        if (held == null) return false;
        if (!ctx.focus.is(held)) {
            closeEditor();
            return false;
        }
        return held.charTyped(ctx, codePoint);
    }

    @Override
    public boolean keyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        if (editor != null) {
            return editorKeyPressed(ctx, keyCode, scanCode, modifiers);
        }
        if (!(focusable() && ctx.focus.is(this))) return false;
        if (keyCode == GLFW.GLFW_KEY_LEFT) {
            // Arrow keys step from the current value and are clamped to the range without
            // re-snapping to the grid.
            onDrag.accept(Mth.clamp(value.getAsDouble() - step, min, max));
            onCommit.run();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_RIGHT) {
            onDrag.accept(Mth.clamp(value.getAsDouble() + step, min, max));
            onCommit.run();
            return true;
        }
        return false;
    }

    /** One beveled band of the track between {@code from} and {@code to}. */
    private static void trackPart(UiPainter p, int from, int to, int ty, int top, int face, int bottom) {
        // The width is floored at 0, so a fill at the track start draws nothing.
        int width = Math.max(0, to - from);
        p.rect(from, ty + 1, width, 1, top);
        p.rect(from, ty + 2, width, 2, face);
        p.rect(from, ty + 4, width, 1, bottom);
    }

    private void applyDrag() {
        UiBounds track = trackBounds();
        // Only this local copy is clamped to the inner track; virtualX keeps any overshoot.
        double x = Mth.clamp(virtualX, track.x() + 1, track.right() - 1);
        // At least 1, so a track of 2 px or narrower cannot divide by zero.
        int usable = Math.max(1, track.width() - 2);
        double rawValue = snap(min + (max - min) * ((x - track.x() - 1) / usable));
        // Default magnet — within two pixels of the default tick, settle exactly on it.
        if (defaultValue != null) {
            double def = defaultValue.getAsDouble();
            double defX = xFor(Mth.clamp(def, min, max));
            // Within 2 px of the default marker, the value lands exactly on the default, even if
            // that is off the step grid.
            if (Math.abs(x - defX) <= 2.0) rawValue = Mth.clamp(def, min, max);
        }
        // The thumb follows the raw pointer pixel, not the snapped value. The fill follows the
        // thumb while dragging.
        thumb.snap(x);
        // onDrag fires only on a real change, so small moves inside one step stay quiet.
        if (rawValue != value.getAsDouble()) onDrag.accept(rawValue);
    }

    /** Quantize onto the step grid so manual values stay aligned and labels stay short. */
    private double snap(double raw) {
        double clamped = Mth.clamp(raw, min, max);
        long n = Math.round((clamped - min) / step);
        // Rounding to the decimals scale removes float drift, e.g. 3 * 0.1 = 0.30000000000000004
        // becomes 0.3. The outer clamp is still needed because a rounded step count can overshoot,
        // e.g. min 0, max 1, step 0.4 gives n = 3 and 1.2, which is clamped to 1.
        return Mth.clamp(BigDecimal.valueOf(min + n * step).setScale(decimals, RoundingMode.HALF_UP).doubleValue(), min, max);
    }

    private static int decimalPlaces(double value) {
        // The result is floored at 0 because stripTrailingZeros gives negative scales for whole
        // numbers, e.g. 100.0 becomes 1E+2 with scale -2.
        return Math.max(0, BigDecimal.valueOf(value).stripTrailingZeros().scale());
    }

    private double xFor(double v) {
        UiBounds track = trackBounds();
        return track.x() + 1 + (track.width() - 2) * progress(v);
    }
}
