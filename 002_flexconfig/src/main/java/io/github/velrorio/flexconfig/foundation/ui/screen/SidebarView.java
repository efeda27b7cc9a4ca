/*
 * Draws one row per tab of the model inside a scroll pane, with a per-row hover fade, a pressed
 * highlight and a left-edge accent bar whose top and bottom edges ease separately toward the
 * active row. render sets the content height from the tab count and hands off to the pane, which
 * calls renderContent; every row position comes from tabBounds, which subtracts the scroll offset.
 * A left press stores the row under the pointer in pressedIndex, and the release calls onSelect
 * only if it lands on that same row, so moving off the row before releasing selects nothing.
 */
package io.github.velrorio.flexconfig.foundation.ui.screen;

import io.github.velrorio.flexconfig.foundation.ui.core.FlexGuiTextures;
import io.github.velrorio.flexconfig.foundation.ui.core.UiAnim;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiMotion;
import io.github.velrorio.flexconfig.foundation.ui.core.UiSound;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.model.ConfigTabModel;
import io.github.velrorio.flexconfig.foundation.ui.model.ConfigUiModel;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiScrollPane;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Scrollable tab navigation, with the active indicator's top and bottom edges animating
 * toward the selected tab.
 */
public class SidebarView extends UiScrollPane {
	private final ConfigUiModel model;
	private final IntConsumer onSelect;

	/**
	 * Row currently held down, or -1 for none; set by mouseClicked and cleared on every release.
	 */
	private int pressedIndex = -1;
	/**
	 * Both edges are in screen y; their starting values are replaced by jumpTo on the first frame
	 * that has a valid active tab.
	 */
	private final UiAnim indicatorTop = new UiAnim(0, UiMotion.INDICATOR_LEAD);
	private final UiAnim indicatorBottom = new UiAnim(UiTheme.TAB_PITCH, UiMotion.INDICATOR_LEAD);
	/**
	 * Active index seen on the previous frame, -1 until one has been drawn; a change triggers the
	 * edge retuning.
	 */
	private int lastActive = -1;
	/**
	 * One hover animation per row, grown lazily in renderContent and never shrunk, so a later
	 * shorter tab list still finds an entry at each index.
	 */
	private final List<UiAnim> hovers = new ArrayList<>();
	private boolean indicatorInit;

	public SidebarView(ConfigUiModel model, IntConsumer onSelect) {
		this.model = model;
		this.onSelect = onSelect;
		setPitch(UiTheme.TAB_PITCH);
	}

	public UiBounds tabBounds(int index) {
		// Leaves 10 px for the scrollbar while it is shown, so a 120 px pane gives 110 px rows.
		int width = bounds().width() - (shown() ? 10 : 0);
		// The rounded scroll keeps rows on whole pixels: with a scroll of 12.4, row 3 starts at y
		// + 3 * TAB_PITCH - 12.
		return new UiBounds(bounds().x(), bounds().y() + index * UiTheme.TAB_PITCH - (int) Math.round(scroll()), width, UiTheme.TAB_PITCH);
	}

	@Override
	public void render(UiContext ui) {
		// rows are fixed-height, so the content length can be set before layout
		setContentHeight(model.tabs().size() * UiTheme.TAB_PITCH);
		super.render(ui);
	}

	@Override
	protected void renderContent(UiContext ui) {
		List<ConfigTabModel> tabs = model.tabs();
		while (hovers.size() < tabs.size()) {
			hovers.add(new UiAnim(0, UiMotion.HOVER_IN));
		}

		for (int i = 0; i < tabs.size(); i++) {
			ConfigTabModel tab = tabs.get(i);
			UiBounds item = tabBounds(i);
			boolean active = i == model.activeIndex();
			UiAnim hover = hovers.get(i);
			boolean hot = item.contains(ui.mouseX, ui.mouseY);
			// Retuned before the new target so fading in and fading out use different curves.
			hover.retune(hot ? UiMotion.HOVER_IN : UiMotion.HOVER_OUT);
			hover.target(hot ? 1 : 0);
			hover.update(ui.delta);

			if (active) {
				ui.painter.rect(item.x(), item.y(), item.width(), 1, 0xFF5A5B5C);
				ui.painter.rect(item.x(), item.y() + 1, item.width(), item.height() - 2, UiTheme.PANEL);
				ui.painter.rect(item.x(), item.bottom() - 1, item.width(), 1, 0xFF28292A);
			} else if (hover.get() > 0.01) {
				// The hover tint peaks at 60% of ROW_HOVER's alpha and is skipped entirely below
				// 0.01.
				ui.painter.rect(item, UiTheme.mulAlpha(UiTheme.ROW_HOVER, 0.6f * (float) hover.get()));
			}
			if (pressedIndex == i) {
				ui.painter.rect(item, UiTheme.ROW_PRESS);
			}

			// Inactive rows slide right by up to one pixel as hover reaches 1; each pushed
			// translate is popped at the end of the row.
			float nudge = active ? 0 : (float) hover.get();
			if (nudge != 0) {
				ui.painter.pushTranslate(nudge, 0);
			}
			FlexGuiTextures icon = FlexGuiTextures.of(tab.node.getIcon());
			if (icon != null) {
				ui.painter.sprite(icon.id, new UiBounds(item.x() + 6, item.y() + (item.height() - 16) / 2, 16, 16));
			}
			// With an icon, text starts at 26, past the 16 px icon drawn at x + 6; without one it
			// starts at 10.
			int textInset = icon == null ? 10 : 26;
			// The extra 16 px keeps the label clear of the status dot drawn 9 px from the right
			// edge.
			String label = ui.painter.trim(tab.title.getString(), item.width() - textInset - 16);
			ui.painter.text(label, item.x() + textInset, item.y() + (item.height() - ui.painter.lineHeight()) / 2,
					active || hover.get() > 0.5 ? UiTheme.TEXT : UiTheme.TEXT_2);
			int dotY = item.y() + item.height() / 2 - 1;
			// An error dot takes priority over the changed dot.
			if (tab.hasError()) {
				ui.painter.rect(item.right() - 9, dotY, 2, 2, UiTheme.DANGER);
			} else if (tab.isChanged()) {
				ui.painter.rect(item.right() - 9, dotY, 2, 2, ui.accent().bright());
			}
			if (nudge != 0) {
				ui.painter.popTranslate();
			}
		}

		int activeIndex = model.activeIndex();
		if (activeIndex >= 0 && activeIndex < tabs.size()) {
			UiBounds activeItem = tabBounds(activeIndex);
			// The first frame jumps straight to the active row so the bar does not sweep in from
			// the top.
			if (!indicatorInit) {
				indicatorTop.jumpTo(activeItem.y());
				indicatorBottom.jumpTo(activeItem.bottom());
				indicatorInit = true;
			} else if (activeIndex != lastActive && lastActive >= 0) {
				// Direction compares the new row with the old target, which still holds the
				// previous active row's top; moving down gives the top edge INDICATOR_LEAD and the
				// bottom INDICATOR_TRAIL, and moving up the reverse.
				boolean down = activeItem.y() > indicatorTop.target();
				indicatorTop.retune(down ? UiMotion.INDICATOR_LEAD : UiMotion.INDICATOR_TRAIL);
				indicatorBottom.retune(down ? UiMotion.INDICATOR_TRAIL : UiMotion.INDICATOR_LEAD);
			}
			lastActive = activeIndex;
			// Targets are reset every frame, so the bar also follows the row while scrolling.
			indicatorTop.target(activeItem.y());
			indicatorBottom.target(activeItem.bottom());
			indicatorTop.update(ui.delta);
			indicatorBottom.update(ui.delta);
			int top = (int) Math.round(indicatorTop.get());
			int bottom = (int) Math.round(indicatorBottom.get());
			// Inset by one pixel at each end, so edges at 40 and 60 draw from 41 with height 18;
			// Math.max keeps the height from going negative mid-animation.
			ui.painter.rect(bounds().x(), top + 1, 3, Math.max(0, bottom - top - 2), ui.accent().base());
		}
	}

	@Override
	public boolean mouseClicked(UiContext ui, double mouseX, double mouseY, int button) {
		if (button != 0 || !bounds().contains(mouseX, mouseY)) {
			return false;
		}
		// The inherited pane handling gets the press first and wins if it takes it.
		if (super.mouseClicked(ui, mouseX, mouseY, button)) {
			return true;
		}
		List<ConfigTabModel> tabs = model.tabs();
		// Converts the pointer to a content offset: with bounds y 20, scroll 30 and a pitch of 20,
		// mouseY 50 gives (50 - 20 + 30) / 20 = row 3.
		int index = (int) ((mouseY - bounds().y() + scroll()) / UiTheme.TAB_PITCH);
		if (index >= 0 && index < tabs.size()) {
			pressedIndex = index;
		}
		// Any left press inside the sidebar is consumed, even below the last tab.
		return true;
	}

	@Override
	public boolean mouseDragged(UiContext ui, double mouseX, double mouseY, int button, double dragX, double dragY) {
		return super.mouseDragged(ui, mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean mouseReleased(UiContext ui, double mouseX, double mouseY, int button) {
		// The pane always sees the release first, whether or not a row was pressed.
		super.mouseReleased(ui, mouseX, mouseY, button);
		if (pressedIndex < 0) {
			return false;
		}
		int index = pressedIndex;
		// Cleared before the callback so the highlight is gone even if onSelect changes the tabs.
		pressedIndex = -1;
		// Only a left release inside the same row's current bounds selects it.
		if (button == 0 && tabBounds(index).contains(mouseX, mouseY)) {
			onSelect.accept(index);
			UiSound.click();
		}
		return true;
	}
}
