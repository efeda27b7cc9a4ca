/*
 * Draws a row of equal-width labelled segments with one selected, marked by an accent plate that
 * glides to the chosen segment and lengthens on its leading edge while moving. Clicks and keys
 * only report an index through onSelect. The displayed selection changes only through show(),
 * which updates center and the per-segment selectedness tweens. render advances those animations,
 * draws each segment the plate does not fully cover, then the plate, then labels whose ink and
 * vertical offset follow selectedness. Layout comes from segmentLeft, which splits the bounds by
 * the label count.
 */
package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.api.menu.Accent;
import io.github.velrorio.flexconfig.foundation.ui.core.UiAnim;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiMotion;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiSound;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTween;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

/**
 * The segmented picker: joined segments in one bevelled strip, exactly one
 * selected. The selection is a sliding plate that springs between segments
 * and <i>stretches in its travel direction, like a drop</i>; per-segment
 * {@link UiTween selectedness} cross-fades the ink. Click selects (and
 * clicks); when focused, arrows move the selection and Enter/Space confirm it.
 */
public class UiSegmented extends UiControl {
	private final List<UiText> labels;
	private final IntConsumer onSelect;
	/**
	 * Animated horizontal centre of the plate, in screen pixels.
	 */
	private final UiAnim center = new UiAnim(0, UiMotion.SELECT);
	/**
	 * One tween per label, index-aligned with labels.
	 */
	private final List<UiTween> selectedness = new ArrayList<>();
	private int selected;
	/**
	 * Segment under the current press, or -1.
	 */
	private int pressedIndex = -1;

	public UiSegmented(List<UiText> labels, IntSupplier selected, IntConsumer onSelect) {
		this.labels = labels;
		this.onSelect = onSelect;
		// An out-of-range start index is clamped. For example, 7 with three labels becomes 2, and
		// an empty list gives 0.
		this.selected = Mth.clamp(selected.getAsInt(), 0, Math.max(0, labels.size() - 1));
		for (int i = 0; i < labels.size(); i++) {
			selectedness.add(new UiTween(i == this.selected ? 1f : 0f));
		}
	}

	/** Move the selection externally, animated if requested. */
	public void show(int index, boolean animate) {
		// Out-of-range indices and the current index are ignored.
		if (index == selected || index < 0 || index >= labels.size()) {
			return;
		}
		moveTo(index, animate);
	}

	private void moveTo(int index, boolean animate) {
		// The fades start from the current values, so a reversal partway through continues
		// smoothly.
		selectedness.get(selected).start(selectedness.get(selected).value(), 0f, UiMotion.TOOLTIP_FADE);
		selected = index;
		selectedness.get(selected).start(selectedness.get(selected).value(), 1f, UiMotion.TOOLTIP_FADE);
		if (animate) {
			center.target(segmentCenter(selected));
		}
		else {
			// Without animation, the plate and every tween are snapped, which overrides the fades
			// started just above.
			center.snap(segmentCenter(selected));
			for (int i = 0; i < selectedness.size(); i++) {
				selectedness.get(i).snap(i == index ? 1f : 0f);
			}
		}
	}

	@Override
	public void setBounds(UiBounds bounds) {
		super.setBounds(bounds);
		// Segment positions depend on the bounds, so the plate is re-centred. segmentLeft divides
		// by the label count, so an empty list is skipped.
		if (!labels.isEmpty()) {
			center.snap(segmentCenter(selected));
		}
	}

	@Override
	public void render(UiContext ctx) {
		if (!visible || labels.isEmpty()) {
			return;
		}
		UiPainter painter = ctx.painter;
		Accent accent = ctx.accent();
		int n = labels.size();
		center.update(ctx.delta);
		for (UiTween tween : selectedness) {
			tween.update(ctx.delta);
		}
		int hover = hovered(ctx) ? indexAt(ctx.mouseX) : -1;

		// The segments not fully covered by the plate: pressed face, else hover face.
		float half = bounds().width() / (2f * n);
		double velocity = center.velocity();
		// The stretch grows 0.02px per unit of velocity, up to 4px, and is added only on the
		// leading edge. For example, a velocity of -100 extends the left edge by 2px.
		float stretch = Math.min(4f, (float) Math.abs(velocity) * 0.02f);
		double c = center.get();
		double left = c - half - (velocity < 0 ? stretch : 0);
		double right = c + half + (velocity > 0 ? stretch : 0);
		// The plate edges are rounded and kept inside the control.
		int pl = (int) Math.max(bounds().x(), Math.round(left)), pr = (int) Math.min(bounds().right(), Math.round(right));
		for (int i = 0; i < n; i++) {
			int x0 = segmentLeft(i, n);
			// Each segment except the last reaches one pixel into the next, so neighbours share a
			// border pixel.
			int x1 = i < n - 1 ? segmentLeft(i + 1, n) + 1 : segmentLeft(n, n);
			// A segment is skipped only when the plate covers it, with the +1 allowing for that
			// shared pixel.
			if (x0 < pl || x1 > pr + 1) {
				boolean pressed = i == pressedIndex && down && i != selected;
				int face = pressed ? UiTheme.SECONDARY_PRESSED : (i == hover ? UiTheme.SECONDARY_HOVER : UiTheme.SECONDARY_FACE);
				painter.bevel(new UiBounds(x0, bounds().y(), x1 - x0, bounds().height()),
						UiTheme.BORDER, face,
						UiTheme.SECONDARY_TOP, UiTheme.SECONDARY_SHINE, UiTheme.SECONDARY_LIP,
						2, pressed);
			}
		}

		// One sliding, stretching plate (accent face, sunken bevel).
		if (pr > pl) {
			painter.bevel(new UiBounds(pl, bounds().y(), pr - pl, bounds().height()),
					UiTheme.BORDER, accent.strong(),
					accent.light(), 0xFFF7F7F9, accent.darkest(),
					2, true);
		}

		// Labels: per-segment ink cross-fade, sinking with selectedness,
		// the pressed (not-yet-selected) segment recessed instead.
		for (int i = 0; i < n; i++) {
			int x0 = segmentLeft(i, n);
			int x1 = segmentLeft(i + 1, n);
			float sel = selectedness.get(i).value();
			boolean pressed = i == pressedIndex && down;
			// A pressed, unselected label sinks 2px; otherwise the offset is round(2*sel). For
			// example, sel 0.3 gives 1.
			int sink = (pressed && i != selected) ? 2 : Math.round(2 * sel);
			String text = painter.trim(labels.get(i).getString(), x1 - x0 - 4);
			painter.text(text, x0 + (x1 - x0 - painter.textWidth(text)) / 2,
					bounds().y() + 1 + (bounds().height() - 2 - 2 - 8 + 1) / 2 + sink,
					lerpInk(accent.ink(), sel));
		}
	}

	private int segmentLeft(int index, int count) {
		// Integer division spreads the remainder. For example, width 100 split into 3 gives left
		// edges 0, 33, 66 and 100.
		return bounds().x() + bounds().width() * index / count;
	}

	private float segmentCenter(int index) {
		int n = labels.size();
		int x0 = segmentLeft(index, n);
		int x1 = segmentLeft(index + 1, n);
		// For example, segment 0 spanning 0 to 33 has its centre at 16.5.
		return x0 + (x1 - x0) / 2f;
	}

	/**
	 * Each colour channel blends linearly from the fixed dark ink toward to, and the alpha comes
	 * from the dark ink. An amount of 0 returns the dark ink; an amount of 1 gives to's colour
	 * with that alpha.
	 */
	private static int lerpInk(int to, double amount) {
		int from = 0xFF1E1E1F;
		float t = (float) amount;
		int r = Math.round(((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * t);
		int g = Math.round(((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * t);
		int b = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
		return (from & 0xFF000000) | (r << 16) | (g << 8) | b;
	}

	@Override
	public boolean mouseClicked(UiContext ctx, double mouseX, double mouseY, int button) {
		// A press counts only when it is a left click on a focusable, hovered control.
		if (button != 0 || !focusable() || !hovered(ctx)) {
			return false;
		}
		ctx.focus.set(this);
		pressedIndex = indexAt(mouseX);
		down = true;
		return true;
	}

	@Override
	public boolean mouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
		// A release anywhere ends the press, and it is consumed whether or not it selects.
		if (!down) {
			return false;
		}
		down = false;
		int index = pressedIndex;
		pressedIndex = -1;
		if (button == 0 && enabled && releasedWithin(mouseX, mouseY)) {
			// Only a change is reported; a release on the selected segment just clears the press.
			if (index >= 0 && index != selected) {
				UiSound.click();
				onSelect.accept(index);
			}
			return true;
		}
		return true;
	}

	@Override
	public boolean keyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
		if (!focusable() || !ctx.focus.is(this) || labels.isEmpty()) {
			return false;
		}
		Integer next = null;
		if (keyCode == GLFW.GLFW_KEY_LEFT) {
			// Left and Right stop at the ends and do not wrap.
			next = Math.max(0, selected - 1);
		}
		if (keyCode == GLFW.GLFW_KEY_RIGHT) {
			next = Math.min(labels.size() - 1, selected + 1);
		}
		if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_SPACE) {
			next = selected;
		}
		if (next == null) {
			return false;
		}
		// Enter or Space gives next equal to selected, so nothing is reported but the click still
		// sounds.
		if (next != selected) {
			onSelect.accept(next);
		}
		UiSound.click();
		return true;
	}

	private int indexAt(double mouseX) {
		int width = Math.max(1, bounds().width());
		// For example, width 90 and an offset of 45 with three labels give 45*3/90 = 1.5, which
		// truncates to 1. Positions outside the bounds clamp to the end segments.
		return (int) Mth.clamp((mouseX - bounds().x()) * labels.size() / width, 0, labels.size() - 1);
	}
}
