/*
 * Draws one line of text, indented by depth and centred vertically, in the danger colour for
 * errors and in the secondary text colour otherwise.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;

public class InfoRow extends ConfigRow
{
    private final UiText text;
    private final boolean error;

    public InfoRow(RowContext ctx, UiText text, int depth, boolean error)
    {
        super(ctx);
        this.text = text;
        this.depth = depth;
        this.error = error;
    }

    @Override
    public void render(UiContext ui)
    {
        // Centring uses integer division: a row 20 high with a line height of 9 puts the text at
        // y+5.
        ui.painter.text(text, bounds().x() + 8 + depth * 8,
                bounds().y() + (bounds().height() - ui.painter.lineHeight()) / 2,
                error ? UiTheme.DANGER : UiTheme.TEXT_2);
    }
}
