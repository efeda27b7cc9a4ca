package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiStyle;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;

/** Info row for a value type no factory handles: a red "unsupported type" line. */
public class UnsupportedTypeRow extends InfoRow {
    public UnsupportedTypeRow(RowContext ctx, ValueConfigNode node, int depth) {
        // The append and style go onto a copy, so the shared UNSUPPORTED_TYPE text is left as it
        // is.
        super(ctx, Translation.UNSUPPORTED_TYPE.copy()
                        .append(node.getValueType().getSimpleName()).withStyle(UiStyle.RED), depth, true);
    }
}
