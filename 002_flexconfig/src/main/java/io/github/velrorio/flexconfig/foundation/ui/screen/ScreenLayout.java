/*
 * Computes every region of the config panel once from the screen size. The sidebar holds an
 * optional showcase, the footer and the tabs stacked top to bottom. The right side holds the page
 * header, content and scrollbar.
 */
package io.github.velrorio.flexconfig.foundation.ui.screen;

import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;

import net.minecraft.util.Mth;

public class ScreenLayout {
	public final UiBounds panel;
	public final UiBounds header;
	public final UiBounds sidebar;
	public final UiBounds showcase;
	public final UiBounds tabs;
	public final UiBounds footer;
	public final UiBounds pageHeader;
	public final UiBounds content;
	public final UiBounds scrollbar;

	public ScreenLayout(int screenWidth, int screenHeight, boolean showShowcase) {
		int margin = screenWidth < 480 ? 6 : 12;
		int width = Mth.clamp(screenWidth - margin * 2, UiTheme.MIN_PANEL_WIDTH, UiTheme.MAX_PANEL_WIDTH);
		int height = Mth.clamp(screenHeight - margin * 2, UiTheme.MIN_PANEL_HEIGHT, UiTheme.MAX_PANEL_HEIGHT);
		// The min runs after the clamp so the panel never exceeds the screen less margins. A 400
		// px screen with a 6 px margin caps width at 388 even if the minimum is larger.
		width = Math.min(width, screenWidth - margin * 2);
		height = Math.min(height, screenHeight - margin * 2);

		int x = (screenWidth - width) / 2;
		int y = (screenHeight - height) / 2;
		panel = new UiBounds(x, y, width, height);
		header = new UiBounds(x, y, width, UiTheme.HEADER_HEIGHT);

		int bodyY = header.bottom();
		// The sidebar is 30% of the panel width, clamped. A 600 px panel gives 180.
		int leftWidth = Mth.clamp(Math.round(width * 0.30F), UiTheme.LEFT_MIN, UiTheme.LEFT_MAX);
		sidebar = new UiBounds(x, bodyY, leftWidth, panel.bottom() - bodyY);
		showcase = showShowcase ? new UiBounds(x + 4, bodyY + 4, leftWidth - 8, 56) : UiBounds.EMPTY;
		// The footer sits 4 px below the showcase, or below the header when there is none.
		int footerY = (showShowcase ? showcase.bottom() : bodyY) + 4;
		footer = new UiBounds(x + 4, footerY, leftWidth - 8, 18);
		tabs = new UiBounds(x, footer.bottom() + 4, leftWidth, Math.max(0, panel.bottom() - footer.bottom() - 4));

		int contentX = sidebar.right() + 6;
		// Leaves a 6 px edge, the scrollbar and a 2 px gap.
		int contentRight = panel.right() - 6 - UiTheme.SCROLLBAR_WIDTH - 2;
		pageHeader = new UiBounds(contentX, bodyY + 2, Math.max(0, contentRight - contentX), UiTheme.PAGE_HEADER);
		// Widths and heights are floored at 0 so small screens give empty bounds.
		content = new UiBounds(contentX, pageHeader.bottom() + 1, Math.max(0, contentRight - contentX), Math.max(0, panel.bottom() - pageHeader.bottom() - 5));
		scrollbar = new UiBounds(panel.right() - 6 - UiTheme.SCROLLBAR_WIDTH, content.y(), UiTheme.SCROLLBAR_WIDTH, content.height());
	}
}
