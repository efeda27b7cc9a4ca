package io.github.velrorio.flexconfig.foundation.ui.screen;

import io.github.velrorio.flexconfig.foundation.ui.ConfigHost;
import io.github.velrorio.flexconfig.foundation.ui.UiView;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiFocus;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPrefs;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiControl;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Full-screen view base: renders, absorbs input and exposes its title.
 * <p>
 * Each frame runs the same pipeline every view needs — zoom from the user's sizing
 * preference, the logical coordinate space, the painter, input conversion — so the
 * subclasses only decide what to draw.
 */
public abstract class UiScreenView implements UiView {

	protected final UiContext ui = new UiContext();
	protected final ConfigHost host;

	/** Scale factor mapping physical window pixels onto the logical coordinate space. */
	protected int zoom = 1;
	protected int logicalWidth;
	protected int logicalHeight;

	@Nullable
	protected UiControl pressedControl;

	private final UiText title;

	protected UiScreenView(ConfigHost host, UiText title) {
		this.host = host;
		this.title = title;
	}

	public final UiText title() {
		return title;
	}

	/**
	 * Sets up the frame — zoom, viewport, input conversion — and delegates the drawing to
	 * {@link #renderUi}. Tooltips surface on top of anything the view drew.
	 */
	@Override
	public final void frame(@NotNull GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
		// zoom must be refreshed first, because the logical size and logicalX/logicalY below all
		// divide by it.
		zoom = UiPrefs.zoom(host.guiWidth(), host.guiHeight());
		// Integer division floors the result. A 1920-wide window at zoom 3 gives 640, and Math.max
		// keeps at least 1.
		logicalWidth = Math.max(1, host.guiWidth() / zoom);
		logicalHeight = Math.max(1, host.guiHeight() / zoom);
		ui.beginFrame(gui, partialTick, logicalX(mouseX), logicalY(mouseY));
		ui.viewport(logicalWidth, logicalHeight);
		// The scale is popped only after tooltips, so tooltips are drawn at the same zoom as the
		// view.
		ui.painter.pushScale(zoom);
		renderUi(ui, mouseX, mouseY, partialTick);
		if (showTooltip()) {
			ui.renderTooltip();
		}
		ui.painter.popScale();
	}

	/** Draws one frame in logical coordinates; the zoom is already applied. */
	protected abstract void renderUi(UiContext ui, int mouseX, int mouseY, float partialTick);

	/** Whether hover tips are drawn this frame. */
	protected boolean showTooltip() {
		return true;
	}

	/** Nothing to do; the zoom is recomputed every frame. */
	@Override
	public void resize() {
	}

	// ===== input conversion =====

	protected final double logicalX(double mouseX) {
		return mouseX / zoom;
	}

	protected final double logicalY(double mouseY) {
		return mouseY / zoom;
	}

	/**
	 * Hands a left press to the first control in the list that accepts it and remembers that
	 * control while it is held down, so the release goes back to it.
	 *
	 * @return whether a control took the press
	 */
	protected final boolean pressControl(List<? extends UiControl> controls, double mouseX, double mouseY, int button) {
		double x = logicalX(mouseX);
		double y = logicalY(mouseY);
		// Any mouse press hides the keyboard focus ring.
		ui.setFocusVisible(false);
		ui.pointer(x, y);
		// The pointer is updated for every button, but only the left button reaches the controls.
		if (button != 0) {
			return false;
		}
		for (UiControl control : controls) {
			if (control.mouseClicked(ui, x, y, button)) {
				// Only a control that reports down() after the click is remembered. Others get no
				// paired release from this path.
				if (control.down()) {
					pressedControl = control;
				}
				return true;
			}
		}
		return false;
	}

	/** Completes the press started by {@link #pressControl}, or releases a drag owner. */
	protected final boolean releaseControl(double mouseX, double mouseY, int button) {
		double x = logicalX(mouseX);
		double y = logicalY(mouseY);
		ui.pointer(x, y);
		// A held control wins over a drag owner and always counts as handled, whatever its
		// mouseReleased returns.
		if (pressedControl != null) {
			UiControl control = pressedControl;
			pressedControl = null;
			control.mouseReleased(ui, x, y, button);
			return true;
		}
		if (ui.dragOwner() instanceof UiControl control) {
			boolean handled = control.mouseReleased(ui, x, y, button);
			// The drag owner is cleared after every release it receives, regardless of the result.
			ui.setDragOwner(null);
			return handled;
		}
		return false;
	}

	/** Forwards a drag to whichever control owns it. */
	protected final boolean dragControl(double mouseX, double mouseY, int button, double dragX, double dragY) {
		double x = logicalX(mouseX);
		double y = logicalY(mouseY);
		ui.pointer(x, y);
		return ui.dragOwner() instanceof UiControl control && control.mouseDragged(ui, x, y, button, dragX, dragY);
	}

	/**
	 * Draws the keyboard-focus ring around the focused control when focus is visible and the
	 * filter accepts the control.
	 */
	protected final void renderFocusRing(UiPainter painter, Predicate<UiControl> filter) {
		UiFocus.Target current = ui.focus.current();
		if (ui.focusVisible() && current instanceof UiControl control && filter.test(control)) {
			// inset(-1) grows the bounds, so the ring sits one pixel outside the control.
			painter.border(control.focusBounds().inset(-1), ui.accent().light());
		}
	}

	protected final void renderFocusRing(UiPainter painter) {
		renderFocusRing(painter, control -> true);
	}
}
