package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.foundation.ui.core.ScrollMotion;
import io.github.velrorio.flexconfig.foundation.ui.core.SpringScrollMotion;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiMotion;

import net.minecraft.Util;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * A vertically scrolling viewport: advances its {@link #motion() scroll motion},
 * clips its content to its own bounds, and hands the visible band to
 * {@link #renderContent}. No scrollbar - {@link UiScrollPane} adds one.
 *
 * <p>Wheel input is <b>stepped and turbo-accelerated</b>: each notch moves
 * {@link #pitch} pixels, and notches arriving within 120ms of the previous
 * accelerate by {@link #WHEEL_ACCEL} up to {@code 3x} - clean slow clicks, fast
 * scrolling when the wheel is cranked. The motion still eases between steps.
 */
public class UiScrollView extends UiControl {
	/** Wheel turbo ramp: the multiplier for the Nth consecutive notch (run resets after a pause). */
	protected static final double[] WHEEL_ACCEL = {1, 1.2, 1.6, 2.2, 3.0};

	private ScrollMotion motion = new SpringScrollMotion(UiMotion.SCROLL);
	private int contentHeight;
	private int pitch = 30;
	/**
	 * Starts far in the past, so the first notch never counts as a turbo run.
	 */
	private long lastWheelMs = -1_000_000_000L;
	private int wheelRun;

	public ScrollMotion motion() {
		return motion;
	}

	public void setMotion(@NotNull ScrollMotion motion) {
		this.motion = motion;
	}

	/** Pixels scrolled per wheel notch before turbo (default 30). */
	public void setPitch(int pitch) {
		// Pitch is kept at 1 or more.
		this.pitch = Math.max(1, pitch);
	}

	/** Declare the scrollable content's height; pins scroll to the new range. */
	public void setContentHeight(int height) {
		this.contentHeight = Math.max(0, height);
		// Shrinking the content can leave the target past the new maximum. Snap pulls it back at
		// once rather than easing.
		double clamped = clamp(motion.target());
		if (clamped != motion.target()) {
			motion.snap(clamped);
		}
	}

	public int contentHeight() {
		return contentHeight;
	}

	public int maxScroll() {
		// This is 0 whenever the content fits, which hides the bar and ignores the wheel.
		return Math.max(0, contentHeight - bounds().height());
	}

	public boolean shown() {
		return maxScroll() > 0;
	}

	public double scroll() {
		return motion.value();
	}

	public void setScroll(double value) {
		motion.snap(clamp(value));
	}

	public void scrollTo(double target) {
		motion.setTarget(clamp(target));
	}

	public void scrollBy(double delta) {
		// Adds to the target rather than the current value, so quick notches add up instead of
		// being lost mid-ease.
		scrollTo(motion.target() + delta);
	}

	/** Handle a wheel notch: stepped, turbo-accelerated, eased by the motion. */
	public void wheel(double amount) {
		if (maxScroll() <= 0 || amount == 0) {
			return;
		}
		long now = Util.getMillis();
		// Counts notches less than 120ms apart and resets after a pause. The fifth fast notch uses
		// 3.0x, so 30 * 3.0 = 90px.
		wheelRun = now - lastWheelMs < 120 ? wheelRun + 1 : 0;
		lastWheelMs = now;
		double accel = WHEEL_ACCEL[Math.min(wheelRun, WHEEL_ACCEL.length - 1)];
		// Negated, so a positive wheel amount scrolls up.
		scrollBy(-amount * pitch * accel);
	}

	protected double clamp(double value) {
		return Mth.clamp(value, 0, maxScroll());
	}

	/** Draw the content at scroll-adjusted coordinates (clipped to this rect). */
	protected void renderContent(UiContext ui) {
	}

	/** Draw bars/shadows after the content pass (outside the clip). */
	protected void paintOverlay(UiContext ui) {
	}

	@Override
	public boolean focusable() {
		return false;
	}

	@Override
	public void render(UiContext ctx) {
		if (!visible) {
			return;
		}
		// Advances the motion before painting, so the content draws at this frame's position.
		motion.update(ctx.delta);
		ctx.painter.scissorOn(bounds());
		renderContent(ctx);
		ctx.painter.scissorOff();
		paintOverlay(ctx);
	}

	@Override
	public boolean mouseScrolled(UiContext ctx, double mouseX, double mouseY, double amount) {
		if (bounds().contains(mouseX, mouseY) && maxScroll() > 0) {
			wheel(amount);
			return true;
		}
		return false;
	}
}
