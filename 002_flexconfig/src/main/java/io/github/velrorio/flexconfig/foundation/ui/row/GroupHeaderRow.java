/*
 * Draws a group header as an uppercase label, indented by depth and trimmed to fit, with a groove
 * rule running to the right. An optional danger-styled "-" button for deleting the group sits on
 * the right. Entering and exiting the row expand and collapse its height, and exited only reports
 * true once it is exiting and the height has settled. configPath returns the path given at
 * construction.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiButton;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiControl;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public class GroupHeaderRow extends ConfigRow {
    private final UiText label;
    private final String path;
    @Nullable private final UiButton delete;

    public GroupHeaderRow(RowContext ctx, String path, UiText label, int depth, boolean canDelete, @Nullable Runnable onDelete) {
        super(ctx);
        this.path = path;
        this.label = label;
        this.depth = depth;
        // The button exists only when an onDelete callback is given. canDelete only enables or
        // disables it, so a group that cannot be deleted still shows a disabled button.
        this.delete = onDelete == null ? null : new UiButton(
                UiText.literal("-"),
                UiButton.Style.DANGER,
                onDelete);

        if (this.delete != null) {
            this.delete.setEnabled(canDelete);
            this.delete.setVisible(true);
        }
    }

    @Override
    public void layout() {
        // With no button there is nothing to place.
        if (delete == null) return;

        // The button is 16 wide and at most 16 tall, centred vertically and 6 from the right edge:
        // a row 20 high places it at y+2 with height 16.
        int height = Math.min(bounds().height(), 16);

        delete.setBounds(new UiBounds(
                bounds().right() - 6 - 16,
                bounds().y() + (bounds().height() - height) / 2,
                16,
                height));
    }

    @Override
    public int height() { return UiTheme.GROUP_HEIGHT; }

    @Override
    public void render(UiContext ui) {
        UiPainter painter = ui.painter;

        // Trim width leaves 12 for margins, the depth indent and 18 for the delete-button column,
        // reserved even when there is no button.
        String text = painter.trim(label.getString().toUpperCase(Locale.ROOT), bounds().width() - 12 - depth * 8 - 18);
        // The baseline sits 13 above the bottom edge, so a taller row keeps the text near its
        // bottom.
        int ty = bounds().bottom() - 13;

        painter.text(text, bounds().x() + 8 + depth * 8, ty, UiTheme.TEXT_2);

        // The rule starts 4 after the end of the trimmed text.
        int ruleX = bounds().x() + 8 + depth * 8 + painter.textWidth(text) + 4;

        // The rule ends 24 before the right edge (6 margin plus 18 button column) and is skipped
        // when the text already reaches that point.
        if (ruleX < bounds().right() - 6 - 18) painter.groove(ruleX, bounds().right() - 6 - 18, ty + 4);

        if (delete != null) delete.render(ui);
    }

    @Override public void onEnter() { expand(); }
    @Override public void onExit() { collapse(); }
    @Override public boolean exited() { return exiting() && heightSettled(); }
    @Override public String configPath() { return path; }
    /**
     * Without a delete button the row exposes no controls.
     */
    @Override public List<UiControl> controls() { return delete == null ? List.of() : List.of(delete); }
}
