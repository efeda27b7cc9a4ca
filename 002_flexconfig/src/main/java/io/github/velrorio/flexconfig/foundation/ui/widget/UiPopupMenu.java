/*
 * Shows a context menu of up to eight visible rows that scrolls for longer lists, fades in at a
 * point and reports the chosen row index through onSelect. place() sizes the box, positions it and
 * starts the fade-in, and it must run before the menu shows or takes input. renderPopup advances
 * that tween each frame and paints. After close() it keeps painting while the fade-out runs. The
 * pointer, wheel and key handlers all share highlighted and scrollRows with the painting code. A
 * choice made by release or Enter closes the menu before the index is reported.
 */
package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.foundation.ui.core.UiAnim;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiMotion;
import io.github.velrorio.flexconfig.foundation.ui.core.UiSound;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTween;

import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

/**
 * The context-menu popup: a bordered list of rows that fades and grows in.
 * It never gains focus — keys drive the menu while it is open, and a press
 * outside it is not consumed. Painted raised above other content. Placed by
 * {@link #place(UiBounds, int, int)}.
 */
public class UiPopupMenu implements UiPopup {
	private static final int ROW_HEIGHT = 16;
	/**
	 * Longer lists scroll through scrollRows; the box height stops growing at this many rows.
	 */
	private static final int MAX_ROWS = 8;

	/** One row: its label, whether it can be chosen, and whether it is marked as checked. */
	public record Item(UiText label, boolean enabled, boolean checked, Runnable action) {
	}

	private final List<Item> items;
	private final IntConsumer onSelect;
	private final UiTween openAnim = new UiTween(0f);
	private final UiAnim highlight = new UiAnim(0, UiMotion.SELECT);
	private UiBounds popup = UiBounds.EMPTY;
	/**
	 * Row index of the highlight; it is -1 only when the menu has no items.
	 */
	private int highlighted = -1;
	/**
	 * Index of the item shown in the top visible row.
	 */
	private int scrollRows;
	private boolean above;
	private boolean open;
	/**
	 * True from close() until the fade-out tween finishes, so renderPopup keeps drawing while open
	 * is already false.
	 */
	private boolean closing;

	public UiPopupMenu(List<Item> items, IntConsumer onSelect) {
		this.items = items;
		this.onSelect = onSelect;
	}

	/** Place at {@code (x, y)}, flipping above and clamping to the viewport. */
	public void place(UiBounds viewport, int x, int y) {
		int width = 1;
		for (Item item : items) {
			// Each label gets a fixed 27px margin. Width starts at 1 so an empty menu still has a
			// positive width.
			width = Math.max(width, item.label().width() + 27);
		}
		// The two extra pixels are the top and bottom border. With 3 items the height is 50; with
		// 12 items it is capped at 8*16+2 = 130.
		int height = visibleRows() * ROW_HEIGHT + 2;
		// The Math.max keeps the upper clamp bound from dropping below the lower one, so a
		// viewport narrower than the menu pins it to the left edge.
		int px = Mth.clamp(x, viewport.x() + 2, Math.max(viewport.x() + 2, viewport.right() - width - 2));
		int py = y + 1;
		// The menu flips above only when it overflows below and also fits above; otherwise it
		// stays below even if it overflows.
		above = py + height > viewport.bottom() - 2 && y - height - 1 >= viewport.y();
		if (above) {
			py = y - height - 1;
		}
		popup = new UiBounds(px, py, width, height);
		open = true;
		closing = false;
		openAnim.start(0f, 1f, UiMotion.POPUP_IN);
		// With no checked item the highlight starts on row 0, whether or not that row is enabled;
		// an empty menu has no row to highlight.
		highlighted = firstChecked();
		// Scrolls just far enough for the highlighted row to be the last visible row. For example,
		// highlighted 10 gives scrollRows 3, which shows rows 3 to 10.
		scrollRows = Math.max(0, highlighted - MAX_ROWS + 1);
	}

	private int visibleRows() {
		return Math.min(MAX_ROWS, items.size());
	}

	private int firstChecked() {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).checked()) {
				return i;
			}
		}
		return items.isEmpty() ? -1 : 0;
	}

	private void adjustScroll() {
		if (highlighted < scrollRows) {
			// Math.max covers a highlight of -1.
			scrollRows = Math.max(0, highlighted);
		}
		else if (highlighted >= scrollRows + visibleRows()) {
			scrollRows = highlighted - visibleRows() + 1;
		}
	}

	@Override
	public void renderPopup(UiContext ui) {
		if (!open && !closing) {
			return;
		}
		openAnim.update(ui.delta);
		// Once the fade-out ends, clearing closing makes later frames return at the first check.
		if (closing && openAnim.done()) {
			closing = false;
			return;
		}
		float t = openAnim.value();
		// The box grows from 92% to 100% of its height as t goes from 0 to 1. For example, a
		// height of 130 is drawn 120 tall at t = 0.
		int drawnH = Math.round(popup.height() * (0.92f + 0.08f * t));
		// Above the anchor, the bottom edge stays fixed, so the growth comes from the side nearest
		// the click point.
		int top = above ? popup.bottom() - drawnH : popup.y();
		// The highlight follows the cursor while it is over the menu.
		if (popup.contains(ui.mouseX, ui.mouseY)) {
			int hovered = indexAt(ui.mouseY);
			// A hovered row of -1 (a border pixel) leaves the highlight where it was.
			if (hovered >= 0) {
				highlighted = hovered;
			}
		}
		highlight.target(highlighted);
		highlight.update(ui.delta);

		var painter = ui.painter;
		painter.pushZ(200);
		painter.pushAlpha(t);
		painter.border(popup.x(), top, popup.width(), drawnH, UiTheme.BORDER);
		painter.rect(popup.x() + 1, top + 1, popup.width() - 2, 1, 0xFF5A5B5C);
		painter.rect(popup.x() + 1, top + 2, popup.width() - 2, Math.max(0, drawnH - 3), 0xFF313233);
		painter.scissorOn(new UiBounds(popup.x() + 1, top + 1, popup.width() - 2, Math.max(0, drawnH - 2)));
		// The band follows the animated, fractional row position, offset by the scroll. The
		// scissor clips it when it slides past the visible rows.
		int hy = popup.y() + 1 + (int) Math.round(highlight.get() * ROW_HEIGHT) - scrollRows * ROW_HEIGHT;
		if (highlighted >= 0) {
			painter.rect(popup.x() + 1, hy, popup.width() - 2, ROW_HEIGHT, UiTheme.ROW_HOVER);
		}
		for (int i = scrollRows; i < scrollRows + visibleRows() && i < items.size(); i++) {
			Item item = items.get(i);
			int rowY = popup.y() + 1 + (i - scrollRows) * ROW_HEIGHT;
			// A disabled row keeps its disabled colour even when highlighted.
			int color = !item.enabled() ? UiTheme.DISABLED : (i == highlighted ? UiTheme.TEXT : UiTheme.TEXT_2);
			String label = painter.trim(item.label().getString(), popup.width() - 25);
			painter.text(label, popup.x() + 7, rowY + (ROW_HEIGHT - painter.lineHeight()) / 2 + 1, color);
			if (item.checked()) {
				painter.rect(popup.x() + 1, rowY + 2, 2, ROW_HEIGHT - 4, ui.accent().base());
			}
		}
		painter.scissorOff();
		painter.popAlpha();
		painter.popZ();
	}

	@Override
	public boolean isOverPopup(double mouseX, double mouseY) {
		return open && !closing && popup.contains(mouseX, mouseY);
	}

	@Override
	public boolean popupMouseClicked(UiContext ui, double mouseX, double mouseY, int button) {
		if (!isOverPopup(mouseX, mouseY)) {
			return false; // a miss is not consumed
		}
		// Only a left press over the menu is consumed.
		return button == 0;
	}

	@Override
	public boolean popupMouseReleased(UiContext ui, double mouseX, double mouseY, int button) {
		// Every left release while the menu is open is consumed, including one outside the menu.
		if (!open || button != 0) {
			return false;
		}
		int index = indexAt(mouseY);
		// indexAt checks only the vertical position, so isOverPopup supplies the horizontal bounds
		// check.
		if (index >= 0 && items.get(index).enabled() && isOverPopup(mouseX, mouseY)) {
			UiSound.click();
			close();
			onSelect.accept(index);
		}
		return true;
	}

	@Override
	public boolean popupMouseScrolled(double amount) {
		if (!open || items.isEmpty()) {
			return false;
		}
		// A positive amount moves the highlight toward lower indices. Disabled rows are skipped
		// with wraparound. For example, with 5 items, highlight 4, item 0 disabled and amount -1,
		// the search visits 0 and lands on 1.
		int direction = (int) Math.signum(amount);
		int next = highlighted;
		// The search takes at most one lap; if every row is disabled it ends back where it
		// started.
		for (int i = 0; i < items.size(); i++) {
			next = Math.floorMod(next - direction, items.size());
			if (items.get(next).enabled()) {
				break;
			}
		}
		highlighted = next;
		adjustScroll();
		return true;
	}

	@Override
	public boolean popupKeyPressed(UiContext ui, int keyCode, int scanCode, int modifiers) {
		if (!open) {
			return false;
		}
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			close();
			return true;
		}
		if (keyCode == GLFW.GLFW_KEY_UP || keyCode == GLFW.GLFW_KEY_DOWN) {
			int direction = keyCode == GLFW.GLFW_KEY_UP ? -1 : 1;
			// On an empty menu this loop does not run, and the highlight stays -1.
			for (int i = 0; i < items.size(); i++) {
				highlighted = Math.floorMod(highlighted + direction, items.size());
				if (items.get(highlighted).enabled()) {
					break;
				}
			}
			adjustScroll();
			return true;
		}
		if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
			if (highlighted >= 0 && items.get(highlighted).enabled()) {
				UiSound.click();
				close();
				onSelect.accept(highlighted);
			}
			return true;
		}
		// Other keys are left unconsumed.
		return false;
	}

	@Override
	public boolean popupCharTyped(UiContext ui, char codePoint) {
		return false;
	}

	@Override
	public void close() {
		// Repeated calls do not restart the fade-out.
		if (!open) {
			return;
		}
		open = false;
		closing = true;
		// The fade-out starts from the current value, so closing partway through opening does not
		// jump.
		openAnim.start(openAnim.value(), 0f, UiMotion.POPUP_OUT);
	}

	@Override
	public boolean closing() {
		return closing;
	}

	private int indexAt(double mouseY) {
		// Rows are measured below the one-pixel top border. For example, popup.y 100 and mouseY
		// 118 give floor(17/16) = 1, which scrollRows then offsets.
		int row = (int) Math.floor((mouseY - popup.y() - 1) / ROW_HEIGHT);
		int index = row + scrollRows;
		// Rows outside the visible window, or past the last item, give -1.
		return row < 0 || row >= visibleRows() || index < 0 || index >= items.size() ? -1 : index;
	}
}
