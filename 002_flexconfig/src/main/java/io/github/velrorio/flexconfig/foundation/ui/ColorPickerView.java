/*
 * Edits a colour stored as hue, saturation, brightness and an optional alpha byte, and keeps the
 * sliders, hex field and preview in step with those fields. Each slider writes its own field and
 * calls syncHex, which rewrites the hex text from colorFromHSB. Typing a full-length hex string
 * goes the other way, through onHexInput and updateHSBFromColor. renderUi recomputes the layout
 * and the focus order every frame, so bounds follow the current logical size and slider count. OK
 * passes colorFromHSB to the callback and then closes the host; cancel, Escape and onClose only
 * close.
 */
package io.github.velrorio.flexconfig.foundation.ui;

import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiFocus;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiStyle;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.screen.UiScreenView;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiButton;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiColorSlider;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiControl;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiTextField;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.IntConsumer;
import java.util.regex.Pattern;

import org.lwjgl.glfw.GLFW;

/**
 * Colour picker with a live preview, HSB sliders (plus alpha when enabled) and a synchronized hex field. The callback
 * receives the selected value on accept; cancelling closes without applying a colour.
 */
public class ColorPickerView extends UiScreenView {
    private static final int PREVIEW_SIZE = 80;
    private static final int COLUMN_WIDTH = 148;
    private static final int PAD = 8;
    private static final int ACTION_WIDTH = 64;
    private static final int ACTION_HEIGHT = 18;
    private static final int HEX_WIDTH = 70;
    private static final Pattern HEX_PATTERN = Pattern.compile("[0-9A-Fa-f]*");
    /**
     * Seven stops give six equal segments for the hue track, and the first and last stops are
     * equal, so the track ends on the colour it starts with.
     */
    private static final int[] HUE_STOPS = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    private final boolean hasAlpha;
    private final List<UiColorSlider> sliders = new ArrayList<>();
    private final UiTextField hex;
    private final UiButton ok;
    private final UiButton cancel;
    /**
     * Hue, saturation and brightness are fractions in 0..1, as Color.RGBtoHSB returns them and the
     * sliders read them.
     */
    private float hue;
    private float saturation = 1f;
    private float brightness = 1f;
    /**
     * Stays 0xFF when hasAlpha is false, and colorFromHSB then ignores it.
     */
    private int alpha = 0xFF;
    private UiBounds panel = UiBounds.EMPTY;
    private UiBounds preview = UiBounds.EMPTY;

    public ColorPickerView(ConfigHost host, int initialColor, boolean hasAlpha, IntConsumer onColorSelected) {
        super(host, Translation.COLOR_PICKER_TOOLTIP);
        this.hasAlpha = hasAlpha;
        // Must run before the hex field is built, because the field's first text is formatted from
        // these HSB fields rather than from initialColor directly.
        updateHSBFromColor(initialColor);
        this.hex = new UiTextField(hexOf(colorFromHSB()));
        // The 6 or 8 digit limit matches both hexOf and the full-length check in onHexInput.
        this.hex.setMaxLength(hasAlpha ? 8 : 6);
        this.hex.setFilter(s -> HEX_PATTERN.matcher(s).matches());
        this.hex.setResponder(this::onHexInput);
        this.sliders.add(new UiColorSlider(() -> hue, value -> {
            hue = (float) value;
            syncHex();
        }, this::hueTrack));
        this.sliders.add(new UiColorSlider(() -> saturation, value -> {
            saturation = (float) value;
            syncHex();
        }, this::saturationTrack));
        this.sliders.add(new UiColorSlider(() -> brightness, value -> {
            brightness = (float) value;
            syncHex();
        }, this::brightnessTrack));
        if (hasAlpha) {
            this.sliders.add(new UiColorSlider(() -> alpha / 255.0, value -> {
                // Scales 0..1 to a byte with rounding, so 0.5 gives Math.round(127.5) = 128 and
                // 1.0 gives 255.
                alpha = Math.round((float) value * 255) & 0xFF;
                syncHex();
            }, this::alphaTrack));
        }
        this.ok = new UiButton(UiText.translatable("gui.ok").withStyle(UiStyle.BOLD), UiButton.Style.PRIMARY, () -> {
            // Without alpha the value passed on has a zero top byte.
            onColorSelected.accept(colorFromHSB());
            host.close();
        });
        this.cancel = new UiButton(Translation.BACK_LABEL, UiButton.Style.SECONDARY, host::close);
    }

    /**
     * Draws one-pixel columns with t running from 0 at the first column to 1 at the last; a width
     * of 5 gives t = 0, 0.25, 0.5, 0.75, 1. A width of 1 uses t = 0 to avoid dividing by zero.
     */
    private static void horizontal(UiPainter painter, UiBounds bounds, int from, int to) {
        for (int i = 0; i < bounds.width(); i++) {
            float t = bounds.width() == 1 ? 0f : i / (float) (bounds.width() - 1);
            painter.rect(bounds.x() + i, bounds.y(), 1, bounds.height(), lerp(t, from, to));
        }
    }

    private static int alphaOf(int argb) {
        // The unsigned shift keeps an alpha of 0xFF at 255 instead of -1.
        return argb >>> 24;
    }

    private static int redOf(int argb) {
        return argb >> 16 & 0xFF;
    }

    private static int greenOf(int argb) {
        return argb >> 8 & 0xFF;
    }

    private static int blueOf(int argb) {
        return argb & 0xFF;
    }

    /**
     * Interpolates each channel separately and rounds each step. For example, red going from 255
     * to 0 at t = 0.5 gives 255 + Math.round(-127.5) = 128. With t in 0..1 every channel stays in
     * 0..255, so the shifted channels never overlap.
     */
    private static int lerp(float t, int from, int to) {
        return (alphaOf(from) + Math.round((alphaOf(to) - alphaOf(from)) * t)) << 24
            | (redOf(from) + Math.round((redOf(to) - redOf(from)) * t)) << 16
            | (greenOf(from) + Math.round((greenOf(to) - greenOf(from)) * t)) << 8
            | (blueOf(from) + Math.round((blueOf(to) - blueOf(from)) * t));
    }

    @Override
    public void init() {
        ui.setAccent(host.accent());
    }

    @Override
    public boolean input(ConfigInput event) {
        // Mouse events go to the base class helpers with the controls() list. Typed characters
        // reach only the hex field, and only while it has focus. Scrolling is never consumed.
        return switch (event) {
            case ConfigInput.MouseDown e -> pressControl(controls(), e.x(), e.y(), e.button());
            case ConfigInput.MouseUp e -> releaseControl(e.x(), e.y(), e.button());
            case ConfigInput.MouseDrag e -> dragControl(e.x(), e.y(), e.button(), e.dragX(), e.dragY());
            case ConfigInput.Key e -> key(e.keyCode(), e.scanCode(), e.modifiers());
            case ConfigInput.Char e -> ui.focus.is(hex) && hex.charTyped(ui, e.codePoint());
            case ConfigInput.Scroll ignored -> false;
        };
    }

    @Override
    public void onClose() {
        host.close();
    }

    @Override
    public void onRemoved() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean closed() {
        // Always reports open; closing goes through host.close instead.
        return false;
    }

    private void updateHSBFromColor(int color) {
        // The top byte of the input is read only when alpha is enabled; otherwise it is discarded.
        if (hasAlpha) {
            alpha = alphaOf(color);
        }
        // For a grey or black input RGBtoHSB yields saturation 0 and hue 0, so typing such a value
        // resets the hue slider.
        float[] hsb = Color.RGBtoHSB(redOf(color), greenOf(color), blueOf(color), null);
        hue = hsb[0];
        saturation = hsb[1];
        brightness = hsb[2];
    }

    private int colorFromHSB() {
        // HSBtoRGB sets the top byte to 0xFF, so it is masked off before the chosen alpha is
        // applied.
        int rgb = Color.HSBtoRGB(hue, saturation, brightness) & 0xFFFFFF;
        return hasAlpha ? (alpha << 24) | rgb : rgb;
    }

    private String hexOf(int color) {
        // %X prints the int's bits unsigned, so an alpha of 0xFF formats as "FF..." rather than
        // with a minus sign.
        return String.format(hasAlpha ? "%08X" : "%06X", color);
    }

    private void onHexInput(String text) {
        // Partial input is ignored, so the HSB fields change only once the field holds the full 6
        // or 8 digits.
        if (text.length() != (hasAlpha ? 8 : 6)) {
            return;
        }
        try {
            // parseUnsignedInt is needed because an 8-digit value starting with 8 to F is above
            // Integer.MAX_VALUE; "FF000000" becomes a negative int with alpha 255.
            updateHSBFromColor(Integer.parseUnsignedInt(text, 16));
        } catch (NumberFormatException ignored) {
        }
    }

    private void syncHex() {
        hex.setValue(hexOf(colorFromHSB()));
    }

    @Override
    protected void renderUi(UiContext ui, int mouseX, int mouseY, float seconds) {
        ui.onRefresh(() -> {
        });
        // Layout runs before any drawing so that this frame's painting and later hit tests use the
        // current size.
        layout();
        UiPainter painter = painter();
        painter.rect(0, 0, logicalWidth, logicalHeight, UiTheme.BACKDROP_TOP);
        // The two offset shadow rects are painted before the panel body, so only their
        // bottom-right edges stay visible.
        painter.rect(panel.x() + 4, panel.y() + 4, panel.width(), panel.height(), UiTheme.SHADOW);
        painter.rect(panel.x() + 2, panel.y() + 2, panel.width(), panel.height(), UiTheme.SHADOW);
        painter.border(panel.x() - 1, panel.y() - 1, panel.width() + 2, panel.height() + 2, UiTheme.WINDOW_EDGE);
        UiBounds titleBar = new UiBounds(panel.x(), panel.y(), panel.width(), 22);
        painter.rect(titleBar.x(), titleBar.y(), titleBar.width(), titleBar.height() - 2, UiTheme.TITLEBAR);
        painter.rect(titleBar.x(), titleBar.bottom() - 2, titleBar.width(), 1, UiTheme.TITLEBAR_EDGE);
        painter.rect(titleBar.x(), titleBar.bottom() - 1, titleBar.width(), 1, 0xFF1E1E1F);
        painter.rect(panel.x(), titleBar.bottom(), panel.width(), panel.height() - titleBar.height(), UiTheme.PANEL);
        String heading = title().getString().toUpperCase(Locale.ROOT);
        painter.textEmphasis(
            heading,
            titleBar.x() + (titleBar.width() - painter.textWidthEmphasis(heading)) / 2,
            titleBar.y() + (titleBar.height() - 3 - 10 + 1) / 2,
            UiTheme.TITLE_INK
        );
        renderPreview();
        for (UiColorSlider slider : sliders) {
            slider.render(ui);
        }
        hex.render(ui);
        ok.render(ui);
        cancel.render(ui);
        // The focus order is rebuilt each frame and matches controls(): sliders, then hex, OK and
        // cancel. Tab walks it in that order.
        ArrayList<UiFocus.Target> focusables = new ArrayList<>(sliders);
        focusables.add(hex);
        focusables.add(ok);
        focusables.add(cancel);
        ui.focus.setOrder(focusables);
        // Every focused control except the text field gets the ring.
        renderFocusRing(painter, control -> !(control instanceof UiTextField));
    }

    private UiPainter painter() {
        return ui.painter;
    }

    private void layout() {
        int rowPitch = 20;
        // Each row is 16 high with a pitch of 20, and the gap after the last row is dropped. With
        // four sliders rows take 76 and the panel is 240 high; with three, 56 and 220.
        int rowsHeight = sliders.size() * rowPitch - 4;
        int width = COLUMN_WIDTH + PAD * 2;
        int height = 22 + PAD + PREVIEW_SIZE + 4 + rowsHeight + 4 + 16 + 4 + ACTION_HEIGHT + PAD;
        panel = new UiBounds((logicalWidth - width) / 2, (logicalHeight - height) / 2, width, height);
        int top = panel.y() + 22 + PAD;
        preview = new UiBounds(panel.x() + (panel.width() - PREVIEW_SIZE) / 2, top, PREVIEW_SIZE, PREVIEW_SIZE);
        int rowX = panel.x() + (panel.width() - COLUMN_WIDTH) / 2;
        int rowY = preview.bottom() + 4;
        for (UiColorSlider slider : sliders) {
            slider.setBounds(new UiBounds(rowX, rowY, COLUMN_WIDTH, 16));
            rowY += rowPitch;
        }
        hex.setBounds(new UiBounds(panel.x() + (panel.width() - HEX_WIDTH) / 2, rowY, HEX_WIDTH, 16));
        int buttonY = hex.bounds().bottom() + 4;
        // The two 64-wide buttons plus a 4 gap span 132 and are centred, with cancel on the left
        // and OK on the right.
        int buttonsX = panel.x() + (panel.width() - (ACTION_WIDTH * 2 + 4)) / 2;
        cancel.setBounds(new UiBounds(buttonsX, buttonY, ACTION_WIDTH, ACTION_HEIGHT));
        ok.setBounds(new UiBounds(buttonsX + ACTION_WIDTH + 4, buttonY, ACTION_WIDTH, ACTION_HEIGHT));
    }

    private void renderPreview() {
        UiPainter painter = painter();
        // The preview is forced opaque, so the chosen alpha never shows in it.
        painter.rect(preview, 0xFF000000 | colorFromHSB());
        painter.border(preview, UiTheme.BORDER);
    }

    private void hueTrack(UiPainter painter, UiBounds bounds) {
        for (int i = 0; i < bounds.width(); i++) {
            float t = bounds.width() == 1 ? 0f : i / (float) (bounds.width() - 1);
            // At t = 1, t * 6 is 6; clamping the segment to 5 keeps segment + 1 inside the array,
            // and the local fraction becomes 1. At t = 0.5 the segment is 3 with fraction 0.
            int segment = Math.min(HUE_STOPS.length - 2, (int) (t * 6));
            painter.rect(bounds.x() + i, bounds.y(), 1, bounds.height(), lerp(t * 6 - segment, HUE_STOPS[segment], HUE_STOPS[segment + 1]));
        }
    }

    private void saturationTrack(UiPainter painter, UiBounds bounds) {
        // The track varies only saturation at the current hue and brightness, so it repaints to
        // match the other sliders on every frame.
        horizontal(painter, bounds, argb(0f, brightness, 1f), argb(1f, brightness, 1f));
    }

    private void brightnessTrack(UiPainter painter, UiBounds bounds) {
        horizontal(painter, bounds, argb(saturation, 0f, 1f), argb(saturation, 1f, 1f));
    }

    private void alphaTrack(UiPainter painter, UiBounds bounds) {
        // The track fades from transparent to opaque in the current colour.
        horizontal(painter, bounds, argb(saturation, brightness, 0f), argb(saturation, brightness, 1f));
    }

    /**
     * The alpha parameter shadows the field; it is a 0..1 fraction scaled and rounded to a byte.
     */
    private int argb(float sat, float value, float alpha) {
        int rgb = Color.HSBtoRGB(hue, sat, value) & 0xFFFFFF;
        return (Math.round(alpha * 255) & 0xFF) << 24 | rgb;
    }

    private List<UiControl> controls() {
        // A fresh list is built on each call, in the same order as the focus list.
        ArrayList<UiControl> controls = new ArrayList<>(sliders);
        controls.add(hex);
        controls.add(ok);
        controls.add(cancel);
        return controls;
    }

    private boolean key(int keyCode, int scanCode, int modifiers) {
        // Escape closes the view before any control can consume it.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            host.close();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            ui.setFocusVisible(true);
            // Shift reverses the direction of the focus move.
            ui.focus.move(host.shiftDown() ? -1 : 1);
            return true;
        }
        // Other keys are offered to the sliders, then hex, OK and cancel, and the first control
        // that accepts a key ends the search.
        for (UiColorSlider slider : sliders) {
            if (slider.keyPressed(ui, keyCode, scanCode, modifiers)) {
                return true;
            }
        }
        if (hex.keyPressed(ui, keyCode, scanCode, modifiers)) {
            return true;
        }
        if (ok.keyPressed(ui, keyCode, scanCode, modifiers)) {
            return true;
        }
        return cancel.keyPressed(ui, keyCode, scanCode, modifiers);
    }
}
