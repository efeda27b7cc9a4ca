/*
 * Shows a value as a dropdown of the given candidates. It reads the selection from the current
 * value and writes choices back through setValue.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiDropdown;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class SelectionRow extends ValueRow
{
    public SelectionRow(RowContext ctx, ValueConfigNode node, List<?> candidates, Function<Object, UiText> text)
    {
        super(ctx, node);
        ArrayList<UiDropdown.Option> options = new ArrayList<>();
        // Each label is computed once here, so labels do not change after construction.
        for (Object candidate : candidates) options.add(new UiDropdown.Option(candidate, text.apply(candidate)));
        UiDropdown dropdown = new UiDropdown(options, this::value, this::setValue, ctx::openDropdown, ctx::closeDropdown);
        actionBar.add(dropdown, UiTheme.CONTROL_WIDTH);
    }
}
