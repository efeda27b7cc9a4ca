/*
 * Builds a value row whose editor is a slider over the node's slider range. Each slider position,
 * a double, goes through the converter and is written with writeValue, so dragging skips a
 * refresh; the slider gets the context refresh as its own callback. The same converter drives
 * formatValue, so the value cell and the default text show the converted native value. heightFor,
 * titleTop and layout keep the title at the top and put the slider band at the bottom of the row,
 * with the value cell and icon buttons to the right of the title.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiControl;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiSlider;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiTextField;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.DoubleFunction;

/**
 * Value row with a draggable slider plus a typable number field. The row only supplies
 * a value converter.
 * <p>
 * The typed field shows the native type (for example {@code Integer} shows {@code 11},
 * {@code Float} shows {@code 11.5}) rather than a longer implementation-generated string.
 */
public class SliderRow extends ValueRow {
    private final UiSlider slider;
    private final DoubleFunction<Object> converter;

    public SliderRow(RowContext ctx, ValueConfigNode node, DoubleFunction<Object> converter) {
        super(ctx, node);
        this.converter = converter;
        // A node without a slider range fails here with a NullPointerException, not later during
        // layout.
        ValueConfigNode.SliderRange range = Objects.requireNonNull(node.getSliderRange(), "slider row needs a slider range");
        // The getter casts the editing value to Number, so a non-numeric value throws
        // ClassCastException on read.
        slider = new UiSlider(range.min(), range.max(), range.stepOrAuto(),
                () -> ((Number) value()).doubleValue(),
                v -> writeValue(converter.apply(v)),
                ctx::refresh,
                this::formatValue);
        Object dflt = node.getDefaultValue();
        // Only a numeric default is passed to the slider; any other default leaves the slider
        // without one.
        if (dflt instanceof Number number) slider.defaultValue(number::doubleValue);
    }

    /**
     * Readable precision (11.5, not 11.50001): a {@link Float} keeps the precision to
     * round-trip, rendered via its shortest form.
     */
    private String formatValue(double v) {
        // Converting first lets an integer converter show 11 for a slider position of 11.0,
        // through String.valueOf.
        Object converted = converter.apply(v);
        // Float.toString gives the shortest decimal that round-trips the float, so 11.5f shows as
        // 11.5 rather than as the digits of a widened double.
        if (converted instanceof Float f)
            return new BigDecimal(Float.toString(f)).stripTrailingZeros().toPlainString();
        // BigDecimal.valueOf goes through Double.toString, and toPlainString avoids exponent form:
        // 1e7 shows as 10000000, not 1.0E7.
        if (converted instanceof Double d)
            return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
        return String.valueOf(converted);
    }

    @Override
    protected String defaultText() {
        Object dflt = node.getDefaultValue();
        return dflt instanceof Number number ? formatValue(number.doubleValue()) : super.defaultText();
    }

    @Override
    public int heightFor(int width) {
        int h = super.heightFor(width);
        // With no description lines the base height is kept; otherwise 16 more pixels (12 plus 4)
        // make room for the slider band below the wrapped text.
        return descriptionLineCount(width) == 0 ? h : h + 12 + 4;
    }

    @Override
    protected int titleTop() {
        // Pinned 5px below the row top instead of centred, so the slider band fits underneath.
        return bounds().y() + 5;
    }

    @Override
    protected int titleRightInset() {
        // A fixed 80px is kept free right of the title for the value cell and buttons; ValueRow
        // also subtracts this when wrapping the description.
        return 80;
    }

    @Override
    public void layout() {
        super.layout();
        // The slider starts at the title indent plus 4 and ends 10px from the right edge, at least
        // 60px wide, and sits 4px above the row bottom.
        int left = bounds().x() + 8 + depth * 8 + 4;
        int right = bounds().right() - 6 - 4;
        int sliderHeight = 16;
        int sliderWidth = Math.max(60, right - left);
        slider.setBounds(new UiBounds(left, bounds().bottom() - sliderHeight - 4, sliderWidth, sliderHeight));
        // The value cell is a 40x9 box on the title line, 6px from the right edge; the icon
        // buttons go 4px left of it and 3px above the title line.
        slider.setValueCell(new UiBounds(bounds().right() - 6 - 40, titleTop(), 40, 9));
        buttons.layout(bounds().right() - 6 - 40 - 4, titleTop() - 3, 16);
    }

    @Override
    public void render(UiContext ui) {
        super.render(ui);
        slider.render(ui);
    }

    @Override
    public List<UiControl> controls() {
        // Base controls come first, then the slider; its text editor is added only while one
        // exists.
        ArrayList<UiControl> out = new ArrayList<>(super.controls());
        out.add(slider);
        UiTextField edit = slider.editor();
        if (edit != null) out.add(edit);
        return out;
    }
}
