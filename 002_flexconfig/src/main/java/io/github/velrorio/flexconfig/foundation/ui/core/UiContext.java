package io.github.velrorio.flexconfig.foundation.ui.core;

import io.github.velrorio.flexconfig.api.menu.Accent;

import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.Nullable;

/**
 * Per-frame state and services shared by a rendered UI tree.
 */
public class UiContext {
    /**
     * Replaced on every beginFrame and null before the first one, so renderTooltip checks it
     * before drawing.
     */
    public UiPainter painter;
    public float delta;
    public double mouseX;
    public double mouseY;
    public final UiFocus focus = new UiFocus();

    /**
     * Tooltip fade animation. target 1.0 while shown, 0 while hidden.
     * A value near 0 also gates rendering, so nothing draws when off.
     */
    private final UiTween tooltipFade = new UiTween(0f);
    /** Hover request for the current frame; the first registrant wins. */
    @Nullable
    private Object hoveredOwner;
    /** Keyboard-focus request for the current frame; used only when hover is empty. */
    @Nullable
    private Object focusedOwner;
    /** Owner whose tooltip is currently fading in or visible. */
    @Nullable
    private Object shownFor;
    /** Content supplier for this frame's hover request. */
    @Nullable
    private Supplier<UiText> hoveredContent;
    /** Content supplier for this frame's keyboard-focus request. */
    @Nullable
    private Supplier<UiText> focusedContent;
    /** Content supplier for the visible tooltip; kept separately from the hover request. */
    @Nullable
    private Supplier<UiText> shownContent;
    /**
     * Anchors default to EMPTY rather than null, so an anchor read for an owner that never set one
     * is still a valid rectangle.
     */
    private UiBounds hoveredAnchor = UiBounds.EMPTY;
    private UiBounds focusedAnchor = UiBounds.EMPTY;
    private UiBounds shownAnchor = UiBounds.EMPTY;
    /** Owner that is waiting for its tooltip delay, or null when no owner is hot. */
    @Nullable
    private Object candidateOwner;
    /** Tooltip delay timer start, reset when the requesting owner changes. */
    private long candidateSince;
    /**
     * True when the current candidate came from keyboard focus. It picks the delay and whether the
     * tooltip follows the cursor.
     */
    private boolean candidateByFocus;
    /** Last moment a visible tooltip closed; decides whether to skip the delay. */
    private long lastClosedAt = -1_000_000L;
    private int viewportWidth;
    private int viewportHeight;
    /** Owner currently capturing drag input, or null when no drag is active. */
    private Object dragOwner;
    private boolean focusVisible;
    private Accent accent = Accent.DEFAULT;
    /** Callback fired by {@link #refresh}. See {@link #onRefresh}. */
    private Runnable refresh = () -> {};

    /** The menu accent. */
    public Accent accent() { return accent; }

    /** Sets the menu accent. */
    public void setAccent(Accent accent) { this.accent = accent; }

    /**
     * Widgets must call hover or focusTarget again every frame. Only the owners are cleared here;
     * the old content and anchors stay but go unread while their owner is null.
     */
    public void beginFrame(GuiGraphics gui, float delta, double mouseX, double mouseY) {
        this.painter = new UiPainter(gui);
        this.delta = delta;
        pointer(mouseX, mouseY);
        hoveredOwner = null;
        focusedOwner = null;
    }

    /**
     * Screen size the tooltip renderer places within. It is zero until this is first called.
     */
    public void viewport(int width, int height) {
        this.viewportWidth = width;
        this.viewportHeight = height;
    }

    /** Updates the pointer coordinates without resetting hover requests. */
    public void pointer(double mouseX, double mouseY) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }

    /** First hover registrant per frame wins and receives the tooltip. */
    public void hover(Object owner, Supplier<UiText> content, UiBounds anchor) {
        // A second call by the same owner in one frame still replaces its content and anchor.
        if (hoveredOwner != null && hoveredOwner != owner) {
            return;
        }
        hoveredOwner = owner;
        hoveredContent = content;
        hoveredAnchor = anchor;
    }

    /**
     * Keyboard-focus owner for this frame. Hover owns the tooltip when the pointer is over a widget;
     * this is the fallback.
     */
    public void focusTarget(Object owner, Supplier<UiText> content, UiBounds anchor) {
        // Unlike hover, the last caller in a frame wins.
        focusedOwner = owner;
        focusedContent = content;
        focusedAnchor = anchor;
    }

    /**
     * Hides the tooltip immediately and drops all requests; the next owner starts a fresh candidate.
     */
    public void clearTooltip() {
        // The close time is stamped only when a tooltip was visible, so clearing an idle context
        // never opens the 300 ms no-delay window.
        if (shownFor != null) {
            lastClosedAt = Util.getMillis();
        }
        hoveredOwner = null;
        focusedOwner = null;
        candidateOwner = null;
        shownFor = null;
        shownContent = null;
    }

    /** Whether keyboard focus rings should render for this frame. */
    public boolean focusVisible() {
        return focusVisible;
    }

    public void setFocusVisible(boolean visible) {
        this.focusVisible = visible;
    }

    /** Marks one widget as owning mouse-drag input until cleared. */
    public void setDragOwner(@Nullable Object owner) {
        this.dragOwner = owner;
    }

    @Nullable
    public Object dragOwner() {
        return dragOwner;
    }

    /** Runs the callback registered with {@link #onRefresh}. */
    public void refresh() { refresh.run(); }

    /** Registers the callback fired by {@link #refresh}; the default is a no-op. */
    public void onRefresh(Runnable refresh) { this.refresh = refresh; }

    /** Renders the registered tooltip once. */
    public void renderTooltip() {
        long now = Util.getMillis();
        // A focus request is used only when no widget registered a hover this frame.
        boolean focusedRequest = hoveredOwner == null;
        Object owner = focusedRequest ? focusedOwner : hoveredOwner;
        Supplier<UiText> content = focusedRequest ? focusedContent : hoveredContent;
        UiBounds anchor = focusedRequest ? focusedAnchor : hoveredAnchor;

        if (owner != null && content != null) {
            // A new owner restarts the delay timer and snaps the fade to 0, so the previous text
            // never fades into the new one.
            if (owner != candidateOwner) {
                if (shownFor != null) {
                    // Moving straight from a visible tooltip to another owner counts as a close,
                    // so the next tooltip skips its delay.
                    lastClosedAt = now;
                }
                candidateOwner = owner;
                candidateSince = now;
                candidateByFocus = focusedRequest;
                shownFor = null;
                shownContent = null;
                tooltipFade.snap(0f);
            }
            if (shownFor == owner) {
                shownContent = content;
                shownAnchor = anchor;
            } else {
                // Skip the delay when a tooltip closed moments ago; otherwise wait, so lazy text
                // suppliers are not built for every widget the cursor passes over.
                float delay = (now - lastClosedAt) < 300L ? 0f
                        : (focusedRequest ? UiMotion.TOOLTIP_FOCUS_DELAY
                                : UiMotion.TOOLTIP_HOVER_DELAY);
                // The supplier is first called only once the delay has passed. For a hover that is
                // 450 ms: nothing happens at 449 ms, and the supplier is called at 450 ms. If it
                // returns null, it is asked again on each later frame.
                UiText text = (now - candidateSince) >= (long) delay
                        ? content.get()
                        : null;
                if (text != null) {
                    shownFor = owner;
                    shownContent = content;
                    shownAnchor = anchor;
                    tooltipFade.start(tooltipFade.value(), 1f, UiMotion.TOOLTIP_FADE);
                }
            }
        } else {
            // Nothing requested: close any visible tooltip. Its content is kept until the
            // fade-out has been drawn.
            candidateOwner = null;
            if (shownFor != null) {
                shownFor = null;
                lastClosedAt = now;
                tooltipFade.start(tooltipFade.value(), 0f, UiMotion.TOOLTIP_FADE);
            } else if (tooltipFade.done()) {
                shownContent = null;
            }
        }
        // The fade advances even when nothing is requested, so a fade-out keeps running after
        // requests stop.
        tooltipFade.update(delta);

        // The supplier is read again every frame so the text tracks live values. On the frame a
        // tooltip first shows, it is called twice.
        UiText text = shownContent == null ? null : shownContent.get();
        if (text == null) {
            // The supplier returned nothing: fade out a tooltip that is still opening.
            if (shownFor != null && tooltipFade.target() > 0f) {
                tooltipFade.start(tooltipFade.value(), 0f, UiMotion.TOOLTIP_FADE);
            }
            // The candidate is kept, so the delay does not restart and the supplier is retried
            // next frame.
            shownFor = null;
            return;
        }
        if (tooltipFade.value() <= 0.01f || painter == null) {
            return;
        }
        // The alpha push and pop must stay balanced around the renderer.
        painter.pushAlpha(tooltipFade.value());
        // Mouse-only requests follow the cursor; keyboard requests stay beside the focused control.
        UiTooltipRenderer.render(painter, text, shownAnchor, (int) mouseX, (int) mouseY,
                viewportWidth, viewportHeight, !candidateByFocus);
        painter.popAlpha();
    }
}
