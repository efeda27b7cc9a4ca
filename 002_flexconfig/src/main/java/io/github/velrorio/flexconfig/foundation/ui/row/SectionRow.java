/*
 * Draws a category section header: the category title in uppercase and emphasis style, trimmed and
 * indented by depth, followed by a groove rule. While hovered, it offers the category's tooltip.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.tree.CategoryConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;

import java.util.Locale;

public class SectionRow extends ConfigRow
{
    private final CategoryConfigNode category;

    public SectionRow(RowContext ctx, CategoryConfigNode category, int depth)
    {
        super(ctx);
        this.category = category;
        this.depth = depth;
    }

    @Override public int height() { return UiTheme.SECTION_HEIGHT; }

    @Override
    public void render(UiContext ui)
    {
        UiPainter painter = ui.painter;

        // The trim width is the row width less 12.
        String text = painter.trim(category.getTitle().getString().toUpperCase(Locale.ROOT), bounds().width() - 12);
        int ty = bounds().bottom() - 13;
        int textX = bounds().x() + 8 + depth * 8;
        painter.textEmphasis(text, textX, ty, UiTheme.TEXT);
        int ruleX = textX + painter.textWidthEmphasis(text) + 4;

        // The rule starts 4 after the text and is drawn only when that point is left of the 6-wide
        // right margin.
        if (ruleX < bounds().right() - 6) painter.groove(ruleX, bounds().right() - 6, ty + 4);

        // Passes the category's tooltip getter, together with the whole row bounds as the hover
        // area.
        if (hovered(ui)) ui.hover(this, category::getTooltip, bounds());
    }
}
