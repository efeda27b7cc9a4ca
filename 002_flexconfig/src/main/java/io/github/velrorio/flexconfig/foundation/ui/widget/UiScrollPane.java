/*
 * Paints edge shadows and a draggable scrollbar over the scroll view's content, and turns bar
 * clicks and drags into scroll changes. The painting and the hit tests both derive their geometry
 * from barBounds, knobHeight and knobY, so the drawn knob and the grab area match. Painting and
 * presses both do nothing unless the content overflows. A press on the knob stores the grab
 * offset, drags move the scroll position directly, and any release ends the drag.
 */
package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;

/**
 * A {@link UiScrollView} with a drawn scrollbar and edge fades on top. The bar
 * occupies the rightmost {@link #KNOB_WIDTH}px of the view and is only drawn
 * while the content overflows.
 */
public class UiScrollPane extends UiScrollView {
	protected static final int TRACK_WIDTH = 2;
	protected static final int KNOB_WIDTH = 8;
	protected static final int MIN_KNOB = 12;
	protected static final int SHADOW_HEIGHT = 6;
	protected static final int KNOB_SHADOW = 2;

	/**
	 * Set by a press on the knob and cleared by the next release of any button.
	 */
	protected boolean draggingBar;
	/**
	 * Distance from the knob's top to the pointer at grab time, so the knob does not jump under
	 * the cursor.
	 */
	protected int dragGrabY;

	@Override
	protected void paintOverlay(UiContext ctx) {
		paintShadows(ctx);
		paintBar(ctx);
	}

	protected void paintShadows(UiContext ctx) {
		if (!shown()) {
			return;
		}
		UiBounds b = bounds();
		int max = maxScroll();
		// The shadow fractions are only tested against zero, so any scroll past the top shows the
		// full top shadow.
		float top = (float) Math.min(1, motion().value() / SHADOW_HEIGHT);
		float bottom = (float) Math.min(1, (max - motion().value()) / SHADOW_HEIGHT);
		if (top > 0f) {
			ctx.painter.gradient(new UiBounds(b.x(), b.y(), b.width(), SHADOW_HEIGHT), UiTheme.SHADOW, 0);
		}
		if (bottom > 0f) {
			ctx.painter.gradient(new UiBounds(b.x(), b.bottom() - SHADOW_HEIGHT, b.width(), SHADOW_HEIGHT), 0, UiTheme.SHADOW);
		}
	}

	protected void paintBar(UiContext ctx) {
		if (!shown()) {
			return;
		}
		UiBounds bar = barBounds();
		UiPainter painter = ctx.painter;
		// Centres the 2px track in the 8px lane, offset (8-2)/2 = 3.
		int trackX = bar.x() + (bar.width() - TRACK_WIDTH) / 2;
		painter.rect(trackX, bar.y(), TRACK_WIDTH, bar.height(), 0xFF58585A);
		int knobHeight = knobHeight();
		int knobY = knobY(knobHeight);
		boolean lit = draggingBar || bar.contains(ctx.mouseX, ctx.mouseY);
		painter.bevel(
				new UiBounds(bar.x(), knobY, bar.width(), knobHeight),
				0xFF000000,
				lit ? 0xFFF4F6F9 : 0xFFE6E8EB,
				lit ? 0xFFFAFBFC : 0xFFF5F5F7,
				lit ? 0xFFF8F9FB : 0xFFF0F1F3,
				0xFF58585A,
				3,
				false
		);
		int shadowY = knobY + knobHeight;
		// The drop shadow under the knob is cut off at the lane's bottom.
		if (shadowY < bar.bottom()) {
			painter.rect(bar.x(), shadowY, bar.width(), Math.min(KNOB_SHADOW, bar.bottom() - shadowY), 0x33000000);
		}
	}

	/** The bar's lane: the rightmost {@code KNOB_WIDTH}px of the view. */
	protected UiBounds barBounds() {
		UiBounds b = bounds();
		return new UiBounds(b.right() - KNOB_WIDTH, b.y(), KNOB_WIDTH, b.height());
	}

	protected int knobHeight() {
		UiBounds bar = barBounds();
		// The knob shrinks as content grows. In a 100px lane, 400px of content gives 25, and
		// 1000px gives 10, which is raised to 12. Math.max(1, ...) avoids dividing by zero with
		// empty content.
		return Math.max(MIN_KNOB, bar.height() * bar.height() / Math.max(1, contentHeight()));
	}

	/** Render offset: where the knob's top edge sits for the current position. */
	protected int knobY(int knobHeight) {
		UiBounds bar = barBounds();
		int max = maxScroll();
		// For example, a lane at y 0 that is 100 tall, with a 25px knob, maxScroll 300 and scroll
		// 150, puts the top at floor(75*0.5) = 37.
		return bar.y() + (max > 0 ? (int) Math.floor((bar.height() - knobHeight) * (motion().value() / max)) : 0);
	}

	@Override
	public boolean mouseClicked(UiContext ctx, double mouseX, double mouseY, int button) {
		UiBounds bar = barBounds();
		// Bar presses are consumed only for the left button and only while the content overflows.
		if (button == 0 && maxScroll() > 0 && bar.contains(mouseX, mouseY)) {
			int knobHeight = knobHeight();
			int knobY = knobY(knobHeight);
			if (mouseY >= knobY && mouseY < knobY + knobHeight) {
				draggingBar = true;
				dragGrabY = (int) (mouseY - knobY);
			}
			else {
				// Track jump: step a page toward the click.
				scrollBy(mouseY < knobY ? -bounds().height() : bounds().height());
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean mouseDragged(UiContext ctx, double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (draggingBar && button == 0) {
			setFromKnobTop(mouseY - dragGrabY);
			return true;
		}
		return false;
	}

	@Override
	public boolean mouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
		// The drag ends on release of any button.
		if (!draggingBar) {
			return false;
		}
		draggingBar = false;
		return true;
	}

	/** Snap the scroll position to where the knob top should sit. */
	protected void setFromKnobTop(double knobTop) {
		UiBounds bar = barBounds();
		int knobHeight = knobHeight();
		int travel = bar.height() - knobHeight;
		// Travel is zero or less when the knob fills the lane. A pointer past either end gives a
		// fraction outside 0..1, which clamp brings back into range.
		double fraction = travel <= 0 ? 0 : (knobTop - bar.y()) / travel;
		// Snapping, rather than setting a target, makes the content track the pointer without
		// easing.
		motion().snap(clamp(fraction * maxScroll()));
	}
}
