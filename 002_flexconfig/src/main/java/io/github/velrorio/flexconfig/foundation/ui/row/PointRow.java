/*
 * Edits a Point as two integer text fields, one for x and one for y, each 53 wide. Each field's
 * responder builds a new Point from its own text and the other coordinate of the current value.
 * refresh rewrites a field only when its text does not parse to that coordinate. The resets
 * rewrite both fields unconditionally.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiTextField;

import java.awt.Point;
import java.util.regex.Pattern;

public class PointRow extends ValueRow
{
    /**
     * Accepts an optional leading minus followed by digits, so "", "-" and "-12" pass while "+5"
     * and "1.5" are rejected.
     */
    private static final Pattern INTEGER = Pattern.compile("-?\\d*");

    private final UiTextField xField;
    private final UiTextField yField;

    public PointRow(RowContext ctx, ValueConfigNode node)
    {
        super(ctx, node);
        int width = 53;
        this.xField = new UiTextField(String.valueOf(point().x));
        xField.setFilter(s -> INTEGER.matcher(s).matches());
        xField.setResponder(this::onX);
        this.yField = new UiTextField(String.valueOf(point().y));
        yField.setFilter(s -> INTEGER.matcher(s).matches());
        yField.setResponder(this::onY);
        actionBar.add(xField, width).add(yField, width);
    }

    private Point point() { return (Point) value(); }

    private void onX(String text)
    {
        try
        {
            // Text that fits the pattern but not an int, such as "99999999999", throws
            // NumberFormatException and leaves the value unchanged.
            setValue(new Point(isZero(text) ? 0 : Integer.parseInt(text), point().y));
        }
        catch (NumberFormatException ignored)
        {
        }
    }

    private void onY(String text)
    {
        try
        {
            setValue(new Point(point().x, isZero(text) ? 0 : Integer.parseInt(text)));
        }
        catch (NumberFormatException ignored)
        {
        }
    }

    // An empty field or a lone minus sign counts as zero while typing
    private static boolean isZero(String text) { return text.isEmpty() || text.equals("-"); }

    @Override
    protected String defaultText()
    {
        Object value = node.getDefaultValue();
        // A Point default shows as "x, y", for example "3, -4"; any other default falls back to
        // the inherited text.
        return value instanceof Point point ? point.x + ", " + point.y : super.defaultText();
    }

    @Override
    public void refresh()
    {
        super.refresh();
        xField.setError(state.validationError != null);
        yField.setError(state.validationError != null);
        sync(xField, point().x);
        sync(yField, point().y);
    }

    private void sync(UiTextField field, int expected)
    {
        String text = field.value();
        try
        {
            // A cleared field or a lone "-" counts as 0, so it is left as typed while the
            // coordinate is 0.
            int parsed = isZero(text) ? 0 : Integer.parseInt(text);
            if (parsed == expected) return;
        }
        catch (NumberFormatException ignored)
        {
        }
        // Text that overflows, or that does not match the coordinate, is replaced with the
        // coordinate's value.
        field.setValue(String.valueOf(expected));
    }

    @Override
    public void resetToDefault()
    {
        super.resetToDefault();
        // The fields are rewritten even when their text would parse equal, so a leftover "-"
        // becomes "0".
        xField.setValue(String.valueOf(point().x));
        yField.setValue(String.valueOf(point().y));
    }

    @Override
    public void resetToActive()
    {
        super.resetToActive();
        xField.setValue(String.valueOf(point().x));
        yField.setValue(String.valueOf(point().y));
    }
}
