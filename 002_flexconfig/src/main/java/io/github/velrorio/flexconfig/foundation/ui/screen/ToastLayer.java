/*
 * Shows one toast at a time, centred near the bottom of the screen, driven by two tweens: in for
 * entrance and exit, and swap for cross-fading a replaced message. show installs the message and
 * resets its countdown; update advances both tweens, counts down only while the box is neither
 * hovered nor pressed, and clears the message once the exit tween finishes. render layers the
 * outgoing and current messages by combined alpha, and draw stores the live box in bounds, which
 * the mouse handlers and the hover pause read. An action runs only on a left release inside the
 * box after a left press inside it.
 */
package io.github.velrorio.flexconfig.foundation.ui.screen;

import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiMotion;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTween;

import org.jetbrains.annotations.Nullable;

/**
 * Toast layer showing one message at a time, optionally with an action button.
 * <p>
 * Entrance and exit run the asymmetric curves through {@link UiTween}; new messages cross-fade
 * in place behind a swap tween instead of replacing abruptly; a countdown progress line marks
 * the auto-dismiss timer.
 */
public class ToastLayer {
	private static final int HEIGHT = 20;
	private static final int PAD = 6;
	private static final int MAX_WIDTH = 315;

	/**
	 * undo is true only for messages built with an action and only affects how long they stay.
	 */
	private record Message(UiText text, @Nullable UiText actionLabel, @Nullable Runnable action, boolean undo) {
	}

	/**
	 * Runs from 0 hidden to 1 fully shown.
	 */
	private final UiTween in = new UiTween(0);
	/**
	 * Starts at 1, meaning no cross-fade is running.
	 */
	private final UiTween swap = new UiTween(1);
	@Nullable
	private Message current;
	@Nullable
	private Message previous;
	/**
	 * Box of the current message from the last draw; EMPTY until the first render.
	 */
	private UiBounds bounds = UiBounds.EMPTY;
	private float remainingMs;
	private float totalMs;
	private boolean leaving;
	private boolean pressed;

	public void info(UiText text) {
		show(new Message(text, null, null, false));
	}

	public void info(UiText text, UiText actionLabel, Runnable action) {
		show(new Message(text, actionLabel, action, true));
	}

	private void show(Message next) {
		// A message that is leaving does not cross-fade; the new one restarts the entrance
		// instead.
		if (current != null && !leaving) {
			// already on screen: cross-fade in place
			previous = current;
			swap.start(0, 1, UiMotion.POPUP_IN);
		} else {
			previous = null;
			swap.snap(1);
			// Starting from in.value() lets an interrupted exit turn back smoothly rather than
			// reappearing from zero.
			in.start(in.value(), 1, UiMotion.POPUP_IN);
		}
		current = next;
		leaving = false;
		// messages carrying an action linger longer
		totalMs = next.undo() ? 8000 : 6000;
		remainingMs = totalMs;
	}

	public void dismiss() {
		// The guard keeps repeated dismiss calls from restarting the exit tween.
		if (current != null && !leaving) {
			leaving = true;
			in.start(in.value(), 0, UiMotion.POPUP_OUT);
		}
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// The whole box is the hit area, not just the button, and only messages with an action
		// accept presses.
		if (current != null && !leaving && button == 0 && current.action() != null && bounds.contains(mouseX, mouseY)) {
			pressed = true;
			return true;
		}
		return false;
	}

	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		if (!pressed) {
			return false;
		}
		pressed = false;
		if (current != null && !leaving && button == 0 && current.action() != null && bounds.contains(mouseX, mouseY)) {
			Runnable action = current.action();
			// Dismissing first sets leaving, so a show called from inside the action takes the
			// fresh-entrance path.
			dismiss();
			action.run();
		}
		// Consumes any release that followed a press on the toast, even if it ends outside.
		return true;
	}

	public void update(UiContext ui, float delta) {
		in.update(delta);
		swap.update(delta);
		// The outgoing message is dropped once the cross-fade ends.
		if (swap.done()) {
			previous = null;
		}
		if (current == null) {
			return;
		}
		if (leaving) {
			if (in.done()) {
				current = null;
				previous = null;
				leaving = false;
			}
			return;
		}
		// hovering pauses auto-dismiss so you can read and click
		if (!pressed && !bounds.contains(ui.mouseX, ui.mouseY)) {
			// delta is converted to milliseconds before it is subtracted.
			remainingMs -= delta * 1000;
			if (remainingMs <= 0) {
				dismiss();
			}
		}
	}

	public void render(UiContext ui, int screenWidth, int screenHeight) {
		if (current == null) {
			return;
		}
		UiPainter painter = ui.painter;
		// outgoing message fades out while the incoming one fades in
		if (previous != null) {
			// Alphas multiply: with in at 1 and swap at 0.25, the old message draws at 0.75 and
			// the new one at 0.25.
			painter.pushAlpha(in.value() * (1 - swap.value()));
			draw(ui, previous, screenWidth, screenHeight, false);
			painter.popAlpha();
		}
		painter.pushAlpha(in.value() * (previous == null ? 1 : swap.value()));
		// Sits 4 px lower when fully hidden and reaches its resting place as in reaches 1.
		painter.pushTranslate(0, (1 - in.value()) * 4); // rises as it fades in
		draw(ui, current, screenWidth, screenHeight, true);
		painter.popTranslate();
		painter.popAlpha();
	}

	private void draw(UiContext ui, Message message, int screenWidth, int screenHeight, boolean live) {
		UiPainter painter = ui.painter;
		UiText action = message.actionLabel();
		int buttonWidth = action == null ? 0 : painter.textWidth(action) + 10;
		int actionWidth = action == null ? 0 : buttonWidth + PAD;
		int boxLimit = Math.min(MAX_WIDTH, screenWidth - 8);
		// On a 200 px screen boxLimit is 192 and text may use 177 px; a 30 px action label takes
		// 46 more, leaving 131. Math.max keeps at least PAD on narrow screens.
		int maxText = Math.max(PAD, boxLimit - 3 - PAD - PAD - actionWidth);
		String text = painter.trim(message.text().getString(), maxText);
		int width = Math.min(screenWidth - 8, 3 + PAD + painter.textWidth(text) + PAD + actionWidth);
		int x = (screenWidth - width) / 2;
		int y = screenHeight - HEIGHT - PAD;
		// Only the live copy updates bounds, so hit testing always follows the current message.
		if (live) {
			bounds = new UiBounds(x, y, width, HEIGHT);
		}
		painter.rect(x + 2, y + 2, width, HEIGHT, UiTheme.SHADOW);
		painter.border(x, y, width, HEIGHT, UiTheme.BORDER);
		painter.rect(x + 1, y + 1, width - 2, 1, 0xFF5A5B5C);
		painter.rect(x + 1, y + 2, width - 2, HEIGHT - 3, 0xFF313233);
		painter.rect(x + 1, y + 1, 3, HEIGHT - 2, ui.accent().base());
		painter.text(text, x + 10, y + 7, UiTheme.TEXT);

		if (action != null) {
			// Hover uses the whole box, matching the click area.
			boolean hovered = live && bounds.contains(ui.mouseX, ui.mouseY);
			boolean down = live && pressed;
			int buttonX = x + width - PAD - buttonWidth;
			int faceColor = down ? UiTheme.SECONDARY_PRESSED : hovered ? UiTheme.SECONDARY_HOVER : UiTheme.SECONDARY_FACE;
			UiBounds face = painter.bevel(new UiBounds(buttonX, y + 3, buttonWidth, HEIGHT - 5),
					0xFF1E1E1F, faceColor, UiTheme.SECONDARY_TOP, UiTheme.SECONDARY_SHINE, UiTheme.SECONDARY_LIP, 2, down);
			painter.text(action, buttonX + 5, face.y() + (face.height() - 7) / 2, 0xFF1E1E1F);
		}

		// remaining-time progress line along the bottom edge
		if (live && remainingMs > 0) {
			// A 150 px box with 3000 of 6000 ms left draws round(144 * 0.5) = 72 px; Math.max
			// guards against a zero total.
			int lineWidth = Math.round((width - PAD) * (remainingMs / Math.max(1f, totalMs)));
			painter.rect(x + 4, y + HEIGHT - 2, lineWidth, 1, UiTheme.mulAlpha(ui.accent().base(), 0.6f));
		}
	}
}
