/*
 * Holds one done button laid out as an 18 px strip along the top of the bounds from setBounds,
 * ignoring their height. render re-lays it out before drawing each frame, and clicks go straight
 * to the button.
 */
package io.github.velrorio.flexconfig.foundation.ui.screen;

import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiButton;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiControl;

import java.util.List;

public class FooterView {
	private static final int BUTTON_HEIGHT = 18;

	private final UiButton done;
	/**
	 * EMPTY until setBounds is called, so earlier layouts place the button with the empty bounds'
	 * values.
	 */
	private UiBounds bounds = UiBounds.EMPTY;

	public FooterView(UiButton done) {
		this.done = done;
	}

	public void setBounds(UiBounds bounds) {
		this.bounds = bounds;
	}

	public List<UiControl> controls() {
		return List.of(done);
	}

	public void layout() {
		done.setBounds(new UiBounds(bounds.x(), bounds.y(), bounds.width(), BUTTON_HEIGHT));
	}

	public void render(UiContext ui) {
		layout();
		done.render(ui);
	}

	public boolean mouseClicked(UiContext ui, double mouseX, double mouseY, int button) {
		return done.mouseClicked(ui, mouseX, mouseY, button);
	}
}
