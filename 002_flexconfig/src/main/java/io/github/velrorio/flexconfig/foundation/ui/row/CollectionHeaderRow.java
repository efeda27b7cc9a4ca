/*
 * Header row for a collection value, with a "+" button that adds an element through
 * CollectionRows. Both resets run inside ctx.exitElements for this path; they replace the value
 * and clear the keybinds of its elements.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.model.CollectionRows;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiButton;

/** Header row for interactive element collections. */
public class CollectionHeaderRow extends ValueRow {
    private final UiButton add;

    public CollectionHeaderRow(RowContext ctx, ValueConfigNode field) {
        super(ctx, field);
        add = new UiButton(UiText.literal("+"), UiButton.Style.PRIMARY, () -> CollectionRows.add(ctx, field));
        actionBar.add(add, UiTheme.ACTION_SIZE);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Adding needs an editable row and a known element type.
        add.setEnabled(!state.readOnly && node.getElementType() != null);
    }

    @Override
    public void resetToDefault() {
        // Only reset to default checks read-only; resetToActive runs regardless.
        if (state.readOnly) {
            return;
        }
        // The write and the keybind cleanup are passed to exitElements as a callback, along with
        // the collection path, instead of running here directly.
        ctx.exitElements(node.getPath(), () -> {
            writeDefault();
            ctx.handler().clearElementKeybinds(node.getPath());
        });
    }

    @Override
    public void resetToActive() {
        ctx.exitElements(node.getPath(), () -> {
            writeActive();
            ctx.handler().clearElementKeybinds(node.getPath());
        });
    }
}
