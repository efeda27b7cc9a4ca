/*
 * Draws a section-height search header: the title in uppercase and emphasis style, indented by
 * depth, followed by a groove rule that runs to 6 from the right edge.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;

import java.util.Locale;

public class SearchHeaderRow extends ConfigRow
{
    private final UiText title;

    public SearchHeaderRow(RowContext ctx, UiText title, int depth)
    {
        super(ctx);
        this.title = title;
        this.depth = depth;
    }

    @Override public int height() { return UiTheme.SECTION_HEIGHT; }

    @Override
    public void render(UiContext ui)
    {
        String text = title.getString().toUpperCase(Locale.ROOT);
        // The baseline sits 13 above the bottom edge.
        int ty = bounds().bottom() - 13;
        int textX = bounds().x() + 8 + depth * 8;
        ui.painter.textEmphasis(text, textX, ty, UiTheme.TEXT);
        // The rule starts 4 after the emphasised text ends.
        int ruleX = textX + ui.painter.textWidthEmphasis(text) + 4;

        // The rule is skipped when the text already reaches the right margin.
        if (ruleX < bounds().right() - 6)
            ui.painter.groove(ruleX, bounds().right() - 6, ty + 4);
    }
}
