/*
 * Edits an integer color as hex text, with a swatch that opens a color picker. Typed text is
 * committed only when it reaches full length. A picker result updates both the value and the text.
 * refresh() marks incomplete or invalid text as an error, and rewrites the text from the value
 * when they differ.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiColorSwatch;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiTextField;

import java.util.regex.Pattern;

/** Hex color field with an inline preview and color-picker launcher. */
public class ColorRow extends ValueRow {
    /**
     * The * allows an empty string, so the field can be cleared while typing; the filter only
     * rejects non-hex characters.
     */
    private static final Pattern HEX = Pattern.compile("[0-9A-Fa-f]*");

    private final UiTextField field;
    private final boolean alpha;

    public ColorRow(RowContext ctx, ValueConfigNode node) {
        super(ctx, node);
        alpha = node.colorHasAlpha();
        field = new UiTextField(format(colorValue()));
        field.setMaxLength(maxLength());
        field.setFilter(s -> HEX.matcher(s).matches());
        field.setResponder(this::onInput);
        UiColorSwatch swatch = new UiColorSwatch(this::colorValue, this::openPicker);
        swatch.tooltip(Translation.COLOR_PICKER_TOOLTIP);
        actionBar.add(swatch, 16).add(field, 90);
    }

    private int colorValue() {
        // The node's value must be a Number.
        return ((Number) value()).intValue();
    }

    private int maxLength() {
        return alpha ? 8 : 6;
    }

    private String format(int color) {
        // Example: 0x80FF0000 with alpha gives "80FF0000", and 0x00FF00 without alpha gives
        // "00FF00".
        return String.format(alpha ? "%08X" : "%06X", color);
    }

    private void onInput(String text) {
        // Partial input, such as "FF00" for a 6-digit color, is ignored until it is complete.
        if (text.length() != maxLength()) {
            return;
        }
        try {
            // The unsigned parse accepts "FFFFFFFF" as -1, whereas a signed parse would throw for
            // anything above 7FFFFFFF.
            setValue(Integer.parseUnsignedInt(text, 16));
        } catch (NumberFormatException ignored) {
        }
    }

    private void openPicker() {
        ctx.openColorPicker(colorValue(), alpha, this::accept);
    }

    private void accept(int value) {
        setValue(value);
        field.setValue(format(value));
    }

    @Override
    protected String defaultText() {
        return node.getDefaultValue() instanceof Number number ? format(number.intValue()) : super.defaultText();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Text of the wrong length counts as invalid, even if the stored value validates.
        boolean valid = state.validationError == null && field.value().length() == maxLength();
        field.setError(!valid);
        // Case is ignored, so text typed as "ff0000" is not rewritten to "FF0000" while it names
        // the same color.
        if (valid && !field.value().equalsIgnoreCase(format(colorValue()))) {
            field.setValue(format(colorValue()));
        }
    }

    @Override
    public void resetToDefault() {
        super.resetToDefault();
        // The text field is not bound to the value, so after a reset it has to be reformatted.
        field.setValue(format(colorValue()));
    }

    @Override
    public void resetToActive() {
        super.resetToActive();
        field.setValue(format(colorValue()));
    }
}
