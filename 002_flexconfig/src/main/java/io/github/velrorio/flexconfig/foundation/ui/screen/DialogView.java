/*
 * A modal confirm/cancel dialog. open() stores the title, body, callbacks and button labels and
 * sets the open flag, which open() with no arguments reports. render sizes and centres a panel
 * from the text each frame and places the two buttons at its bottom right, with cancel rightmost.
 * mouseDown and keyPressed route input to those buttons. confirm and cancel each clear the flag
 * before running a callback, so a repeat press after closing does nothing.
 */
package io.github.velrorio.flexconfig.foundation.ui.screen;

import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPointerRouter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiSound;
import io.github.velrorio.flexconfig.foundation.ui.core.UiStyle;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiButton;

import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class DialogView {
	private static final int MAX_WIDTH = 300;
	private static final int PAD = 8;
	private static final int BUTTON_WIDTH = 70;
	private static final int BUTTON_HEIGHT = 18;

	private final UiButton confirm;
	private final UiButton cancel;
	private boolean open;
	private UiText title = UiText.empty();
	private UiText body = UiText.empty();
	/**
	 * Starts as a no-op so the field is never null.
	 */
	private Runnable action = () -> {};
	/**
	 * Null means cancelling only closes the dialog.
	 */
	private @Nullable Runnable cancelAction;

	public DialogView() {
		confirm = new UiButton(
				Translation.QUIT_CONFIRM_LABEL.copy().withStyle(UiStyle.BOLD),
				UiButton.Style.PRIMARY,
				this::confirm
		);
		cancel = new UiButton(Translation.CANCEL_LABEL, UiButton.Style.SECONDARY, this::cancel);
	}

	public boolean open() {
		return open;
	}

	public void open(UiText title, UiText body, Runnable action) {
		// The short form uses the default labels and no cancel callback.
		open(title, body, Translation.QUIT_CONFIRM_LABEL, Translation.CANCEL_LABEL, action, null);
	}

	public void open(UiText title, UiText body, UiText confirmLabel, UiText cancelLabel, Runnable action, @Nullable Runnable cancelAction) {
		this.title = title;
		this.body = body;
		this.action = action;
		this.cancelAction = cancelAction;
		confirm.setLabel(confirmLabel.copy().withStyle(UiStyle.BOLD));
		cancel.setLabel(cancelLabel);
		open = true;
	}

	public void mouseDown(UiContext ui, UiPointerRouter pointer, double mouseX, double mouseY, int button) {
		// Cancel is tried first, and confirm is offered the press only when the router does not
		// take it for cancel.
		if (pointer.press(ui, cancel, mouseX, mouseY, button)) return;
		pointer.press(ui, confirm, mouseX, mouseY, button);
	}

	/**
	 * Always returns true, so every key counts as handled: Escape cancels, Enter or keypad Enter
	 * confirms, and any other key is swallowed.
	 */
	public boolean keyPressed(int keyCode) {
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) cancel();
		else if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) confirm();
		return true;
	}

	public void render(UiContext ui, int logicalWidth, int logicalHeight) {
		UiPainter painter = ui.painter;

		// Width is the wider of title and body, clamped to 144..284. For example, a 100 px title
		// and a 400 px body give 284, so the panel is 300 wide.
		int contentWidth = Math.clamp(Math.max(painter.textWidthEmphasis(title.getString()), painter.textWidth(body)), 144, MAX_WIDTH - PAD * 2);
		List<UiText> lines = painter.split(body, contentWidth);
		int lineHeight = painter.lineHeight();
		int panelWidth = contentWidth + PAD * 2;
		// Stacks top pad, header, the wrapped lines, pad, button row and bottom pad. Three 9 px
		// lines give 8 + HEADER_HEIGHT + 27 + 8 + 18 + 8.
		int panelHeight = PAD + UiTheme.HEADER_HEIGHT + lines.size() * lineHeight + PAD + BUTTON_HEIGHT + PAD;
		UiBounds panel = new UiBounds((logicalWidth - panelWidth) / 2, (logicalHeight - panelHeight) / 2, panelWidth, panelHeight);

		// Everything up to popZ is drawn at a raised depth. The push and pop must stay paired.
		painter.pushZ(300F);
		// A translucent overlay dims the whole screen behind the panel.
		painter.rect(0, 0, logicalWidth, logicalHeight, 0x99000000);
		painter.rect(panel.x() + 3, panel.y() + 3, panel.width(), panel.height(), UiTheme.SHADOW);
		painter.border(panel.x() - 1, panel.y() - 1, panel.width() + 2, panel.height() + 2, UiTheme.WINDOW_EDGE);
		painter.rect(panel.x(), panel.y(), panel.width(), 20, UiTheme.TITLEBAR);
		painter.rect(panel.x(), panel.y() + UiTheme.HEADER_HEIGHT - 2, panel.width(), 1, UiTheme.TITLEBAR_EDGE);
		painter.rect(panel.x(), panel.y() + UiTheme.HEADER_HEIGHT - 1, panel.width(), 1, 0xFF1E1E1F);
		painter.rect(panel.x(), panel.y() + UiTheme.HEADER_HEIGHT, panel.width(), panel.height() - UiTheme.HEADER_HEIGHT, UiTheme.PANEL);
		painter.textEmphasis(title, panel.x() + PAD, panel.y() + 7, UiTheme.TITLE_INK);

		int textY = panel.y() + UiTheme.HEADER_HEIGHT + PAD;
		for (UiText line : lines) {
			painter.text(line, panel.x() + PAD, textY, UiTheme.TEXT);
			textY += lineHeight;
		}

		// Button bounds are recomputed every render, so mouseDown hit-tests against the last
		// frame's layout.
		int buttonY = panel.bottom() - PAD - BUTTON_HEIGHT;
		cancel.setBounds(new UiBounds(panel.right() - PAD - BUTTON_WIDTH, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT));
		// Confirm sits 4 px left of cancel.
		confirm.setBounds(new UiBounds(cancel.bounds().x() - 4 - BUTTON_WIDTH, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT));
		cancel.render(ui);
		confirm.render(ui);
		painter.popZ();
	}

	private void confirm() {
		if (!open) return;
		// The flag is cleared before the callback runs, so the action can reopen the dialog
		// without its new state being overwritten.
		open = false;
		// Confirming drops any cancel callback so it cannot run later.
		cancelAction = null;
		UiSound.click();
		action.run();
	}

	private void cancel() {
		if (!open) return;
		open = false;
		// The callback is copied to a local and the field cleared before running it. It runs at
		// most once, and a cancel callback set by reopening inside it survives.
		Runnable run = cancelAction;
		cancelAction = null;
		UiSound.click();
		if (run != null) run.run();
	}
}
