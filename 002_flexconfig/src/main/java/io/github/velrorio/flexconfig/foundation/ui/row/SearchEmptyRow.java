/*
 * Shown when a search matches nothing: a message on the left, trimmed to fit, and a 48-wide clear
 * button on the right that runs the given callback, over a groove rule near the bottom edge.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiButton;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiControl;

import java.util.List;

public class SearchEmptyRow extends ConfigRow
{
    private static final int CLEAR_WIDTH = 48;

    private final UiText message;
    private final UiButton clear;

    public SearchEmptyRow(RowContext ctx, UiText message, Runnable onClear)
    {
        super(ctx);
        this.message = message;
        this.clear = new UiButton(Translation.SEARCH_CLEAR, UiButton.Style.SECONDARY, onClear);
    }

    @Override
    public void layout()
    {
        UiBounds b = bounds();
        // The button is 16 high, centred vertically and 6 from the right edge.
        clear.setBounds(new UiBounds(b.right() - 6 - CLEAR_WIDTH,
                b.y() + (b.height() - 16) / 2, CLEAR_WIDTH, 16));
    }

    @Override
    public void render(UiContext ui)
    {
        UiBounds b = bounds();
        UiPainter painter = ui.painter;

        // The groove runs the full row width, 2 above the bottom edge.
        painter.groove(b.x(), b.right(), b.bottom() - 2);

        int textX = b.x() + 8;
        // The text may run up to 8 short of the button's left edge, so it depends on layout having
        // positioned the button before render.
        String text = painter.trim(message.getString(), clear.bounds().x() - 8 - textX);
        painter.text(text, textX, b.y() + (b.height() - painter.lineHeight()) / 2, UiTheme.TEXT);
        clear.render(ui);
    }

    @Override public List<UiControl> controls() { return List.of(clear); }
}
