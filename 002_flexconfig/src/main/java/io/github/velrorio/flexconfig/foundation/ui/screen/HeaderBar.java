/*
 * Draws the window header and the page header row: a centred uppercase mod title, the file name
 * with an optional restart warning and result count, and the controls. The controls are built once
 * with the constructor's callbacks. render places them each frame from ScreenLayout and the Info
 * snapshot, so press and keyPressed hit-test against the last render. The right-hand group is
 * packed right to left as page menu, changed chip, then a search field whose width animates.
 * setUndo and setChanged update labels between frames.
 */
package io.github.velrorio.flexconfig.foundation.ui.screen;

import io.github.velrorio.flexconfig.foundation.client.ClientUtil;
import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.ui.core.UiAnim;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiMotion;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPointerRouter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiStyle;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiButton;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiChip;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiControl;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiGlyphButton;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiTextField;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

public class HeaderBar {
	private final UiButton undoButton;
	private final UiGlyphButton closeButton;
	private final UiTextField searchField;
	private final UiChip changedChip;
	private final UiButton pageMenuButton;

	/**
	 * Per-frame values the header needs that it does not hold itself.
	 */
	public record Info(String modId, String fileName, boolean restartRequired, boolean filtering, int searchCount, boolean pageMenuVisible) {
	}

	/**
	 * Starts at 90, the collapsed search width.
	 */
	private final UiAnim searchWidth = new UiAnim(90.0, UiMotion.SEARCH_WIDTH);

	public HeaderBar(Runnable onClose, Runnable onUndo, Runnable onPageMenu, Consumer<String> onSearch, Runnable onToggleChanged) {
		undoButton = new UiButton(UiText.empty(), UiButton.Style.SECONDARY, onUndo);
		// Hidden until setUndo reports changes on an editable page.
		undoButton.setVisible(false);
		closeButton = new UiGlyphButton(UiGlyphButton.Glyph.CLOSE, onClose);
		searchField = new UiTextField("");
		searchField.setLeadingSearch(true);
		searchField.setPlaceholder(Translation.SEARCH_PLACEHOLDER);
		searchField.setResponder(onSearch);
		changedChip = new UiChip(UiText.empty(), onToggleChanged);
		pageMenuButton = new UiButton(UiText.literal("..."), UiButton.Style.SECONDARY, onPageMenu);
		pageMenuButton.tooltip(Translation.SEARCH_MENU);
	}

	public UiTextField searchField() {
		return searchField;
	}

	public UiBounds pageMenuBounds() {
		return pageMenuButton.bounds();
	}

	public void setUndo(int changed, boolean editable) {
		// Shown only for a positive count when editing is allowed, but the label is refreshed
		// either way.
		undoButton.setVisible(changed > 0 && editable);
		undoButton.setLabel(Translation.undoChanges(changed));
	}

	public void setChanged(int count, boolean selected) {
		changedChip.setLabel(Translation.searchChanged(count));
		changedChip.setSelected(selected);
	}

	public void setChangedSelected(boolean selected) {
		changedChip.setSelected(selected);
	}

	public void render(UiContext ui, ScreenLayout layout, Info info) {
		UiPainter painter = ui.painter;
		String title = ClientUtil.modName(info.modId()).getString().toUpperCase(Locale.ROOT);
		// Centres roughly 10 px of text in the header, leaving 3 px at the bottom. A 24 px header
		// gives (24 - 3 - 10 + 1) / 2 = 6.
		int titleY = layout.header.y() + (layout.header.height() - 3 - 10 + 1) / 2;
		painter.textEmphasis(title, layout.header.x() + (layout.header.width() - painter.textWidthEmphasis(title)) / 2, titleY, UiTheme.TITLE_INK);

		UiText headerText = UiText.literal(info.fileName());
		if (info.restartRequired()) {
			headerText = headerText.append("  ·  ").append(Translation.RESTART_REQUIRED_TITLE.copy().withStyle(UiStyle.RED));
		}
		painter.text(headerText, layout.pageHeader.x(), layout.pageHeader.y() + 4, UiTheme.TEXT_3);
		if (info.filtering()) {
			UiText count = Translation.searchResults(info.searchCount());
			// The count sits 8 px after the measured header text.
			painter.text(count, layout.pageHeader.x() + painter.textWidth(headerText) + 8, layout.pageHeader.y() + 4, UiTheme.TEXT_3);
		}

		// A 16x16 button placed 19 px in from the header's right edge, centred in the same height
		// less 3.
		closeButton.setBounds(new UiBounds(layout.header.right() - 19, layout.header.y() + Math.round((layout.header.height() - 3 - 16) / 2f), 16, 16));
		closeButton.render(ui);

		int undoWidth = 110;
		// A fixed 110 px undo button, 4 px left of the close button.
		undoButton.setBounds(new UiBounds(closeButton.bounds().x() - 4 - undoWidth, layout.header.y() + 4, undoWidth, 14));
		undoButton.render(ui);

		int y = layout.pageHeader.y() + 3;
		int right = layout.pageHeader.right();
		// Visibility is set before the check, so a hidden menu takes no space and the chip moves
		// to the right edge.
		pageMenuButton.setVisible(info.pageMenuVisible());
		if (pageMenuButton.visible()) {
			pageMenuButton.setBounds(new UiBounds(right - 24, y, 24, 16));
			pageMenuButton.render(ui);
			// Steps left past the menu and a 4 px gap. For example, with right at 500 the menu
			// spans 476..500 and right becomes 472.
			right -= 24 + 4;
		}
		// The chip is capped at 90 px. Continuing the example, an 80 px chip spans 392..472 and
		// the search field ends at 388.
		int changedW = Math.min(90, changedChip.preferredWidth());
		changedChip.setBounds(new UiBounds(right - changedW, y, changedW, 16));
		changedChip.render(ui);
		right -= changedW + 4;

		// The search field widens while focused or holding text
		searchWidth.target(!searchField.isFocused(ui) && searchField.value().isEmpty() ? 90.0 : 140.0);
		searchWidth.update(ui.delta);
		// The right edge stays fixed, so the field grows leftward. The animated width is rounded
		// once for x and once for width.
		searchField.setBounds(new UiBounds(right - (int) Math.round(searchWidth.get()), y, (int) Math.round(searchWidth.get()), 16));
		searchField.render(ui);
	}

	public boolean press(UiPointerRouter pointer, UiContext ui, double mouseX, double mouseY, int button) {
		// Controls are offered the press in order, and the first one that takes it ends the
		// search. Search is last.
		if (pointer.press(ui, changedChip, mouseX, mouseY, button)) return true;
		if (pointer.press(ui, pageMenuButton, mouseX, mouseY, button)) return true;
		if (pointer.press(ui, undoButton, mouseX, mouseY, button)) return true;
		if (pointer.press(ui, closeButton, mouseX, mouseY, button)) return true;
		return pointer.press(ui, searchField, mouseX, mouseY, button);
	}

	public boolean keyPressed(UiContext ui, int keyCode, int scanCode, int modifiers) {
		// Search gets keys first. A later control sees a key only if every earlier one returns
		// false.
		if (searchField.keyPressed(ui, keyCode, scanCode, modifiers)) return true;
		if (changedChip.keyPressed(ui, keyCode, scanCode, modifiers)) return true;
		if (pageMenuButton.keyPressed(ui, keyCode, scanCode, modifiers)) return true;
		return undoButton.keyPressed(ui, keyCode, scanCode, modifiers);
	}

	/**
	 * Kept apart from keyPressed so the caller decides when the close button gets keys.
	 */
	public boolean closeKeyPressed(UiContext ui, int keyCode, int scanCode, int modifiers) {
		return closeButton.keyPressed(ui, keyCode, scanCode, modifiers);
	}

	public List<UiControl> focusables() {
		// Builds the focus order search, chip, menu if focusable, undo if visible, close.
		ArrayList<UiControl> controls = new ArrayList<>();
		controls.add(searchField);
		controls.add(changedChip);
		if (pageMenuButton.focusable()) controls.add(pageMenuButton);
		if (undoButton.visible()) controls.add(undoButton);
		controls.add(closeButton);
		return controls;
	}
}
