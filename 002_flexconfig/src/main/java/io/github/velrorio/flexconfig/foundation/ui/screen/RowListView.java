/*
 * A scroll pane listing config rows from a supplier that is read again on every call. Rows are
 * stacked by displayHeight, but their bounds use the full heightFor, so a row whose shown height
 * is below its full height overlaps the next one and is clipped when drawn. updateContentHeight
 * must be called for the scroll range to follow row changes.
 */
package io.github.velrorio.flexconfig.foundation.ui.screen;

import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiFocus;
import io.github.velrorio.flexconfig.foundation.ui.row.ConfigRow;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiControl;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiScrollPane;

import java.util.List;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

public class RowListView extends UiScrollPane {
	private final Supplier<List<ConfigRow>> rows;
	private UiBounds content;

	public RowListView(UiBounds content, Supplier<List<ConfigRow>> rows) {
		this.content = content;
		this.rows = rows;
	}

	public void setContent(UiBounds content) {
		this.content = content;
	}

	public void updateContentHeight() {
		int height = 0;
		// Sums shown heights, matching the stacking in renderContent.
		for (ConfigRow row : rows.get()) height += row.displayHeight(content.width());
		setContentHeight(height);
	}

	@Override
	protected void renderContent(UiContext ui) {
		// First pass: place every row and lay out the visible ones
		int y = content.y() - (int) Math.round(scroll());
		for (ConfigRow row : rows.get()) {
			int height = row.heightFor(content.width());
			int shown = row.displayHeight(content.width());
			UiBounds bounds = new UiBounds(content.x(), y, content.width(), height);
			row.setBounds(bounds);
			// The reveal update runs for every row, including off-screen ones.
			row.updateReveal(ui.delta);
			// Only rows overlapping the content area are prepared and laid out.
			if (bounds.intersects(content)) {
				row.prepare(ui);
				row.layout();
			}
			// Advances by the shown height, not the full height used for bounds.
			y += shown;
		}

		// Second pass: draw visible rows, fading and clipping those still animating
		for (ConfigRow row : rows.get()) {
			// Uses the bounds set in the first pass.
			if (!row.bounds().intersects(content)) continue;
			float reveal = row.revealValue();
			float scale = row.heightScale();
			// Scales at or above 0.999 count as full height and skip clipping.
			boolean shrink = scale < 0.999F;
			if (reveal < 1.0F) ui.painter.pushAlpha(reveal);
			if (shrink) {
				// Alpha is kept at 0.01 or above while shrinking.
				ui.painter.pushAlpha(Math.max(0.01F, scale));
				// Clips to the shown height so the row's overflow is hidden.
				ui.painter.scissorOn(new UiBounds(content.x(), row.bounds().y(), content.width(), row.displayHeight(content.width())));
			}
			row.render(ui);
			// Pops run in reverse order of the pushes.
			if (shrink) {
				ui.painter.scissorOff();
				ui.painter.popAlpha();
			}
			if (reveal < 1.0F) ui.painter.popAlpha();
		}
	}

	public void addFocusables(List<UiFocus.Target> out) {
		for (ConfigRow row : rows.get()) {
			// Skips rows whose bounds from the last render miss the content area.
			if (!row.bounds().intersects(content)) continue;
			for (UiControl control : row.controls()) if (control.focusable()) out.add(control);
		}
	}

	public @Nullable ConfigRow rowAt(UiContext ui, double mouseY) {
		int y = content.y() - (int) Math.round(scroll());
		for (ConfigRow row : rows.get()) {
			int height = row.heightFor(content.width());
			int shown = row.displayHeight(content.width());
			UiBounds bounds = new UiBounds(content.x(), y, content.width(), height);
			// The hit test uses the shown height. The matching row is laid out at once so its
			// controls have current bounds.
			if (mouseY >= y && mouseY < y + shown) {
				row.setBounds(bounds);
				row.prepare(ui);
				row.layout();
				return row;
			}
			y += shown;
		}
		return null;
	}

	public void ensureVisible(UiControl target) {
		int y = content.y() - (int) Math.round(scroll());
		for (ConfigRow row : rows.get()) {
			int height = row.displayHeight(content.width());
			for (UiControl control : row.controls()) {
				if (control != target) continue;
				int bottom = y + height;
				// If the row's top is above the view it scrolls up; otherwise, if its bottom is
				// below, it scrolls down until the bottoms match. A row 20 px above gives
				// scrollBy(-20).
				if (y < content.y()) scrollBy(y - content.y());
				else if (bottom > content.bottom()) scrollBy(bottom - content.bottom());
				return;
			}
			y += height;
		}
	}
}
