package io.github.velrorio.flexconfig.foundation.ui.core;

import io.github.velrorio.flexconfig.foundation.client.ClientUtil;

/**
 * One motion vocabulary for the whole library: spring specs for continuously retargeted state,
 * tween specs for fixed-duration transitions, plus the shared offsets and delays.
 *
 * <p>Continuously retargeted state runs on a spring ({@link UiAnim}); fixed-duration transitions
 * run on a {@link UiTween} with a {@link UiEasing}.
 */
public class UiMotion {
    /**
     * A continuous-state spring preset: a response time and a damping ratio. Damping
     * 1.0 is critical (settles as fast as possible without overshoot).
     */
    public record SpringSpec(float response, float damping) {
    }

    /** A fixed-duration tween: total duration and the shared curve. */
    public record TweenSpec(float durationMs, UiEasing easing) {
    }

    /** Row/control hover wash rising in. */
    public static final SpringSpec HOVER_IN = new SpringSpec(0.08f, 1.0f);

    /** Row/control hover wash fading out: slower than {@link #HOVER_IN}, so leaving a
     * row reads as a smooth departure. */
    public static final SpringSpec HOVER_OUT = new SpringSpec(0.16f, 1.0f);

    /** Control state changes. */
    public static final SpringSpec CONTROL = new SpringSpec(0.18f, 0.82f);

    /** Selection-row wash: settles with a hair of bounce. */
    public static final SpringSpec SELECT = new SpringSpec(0.18f, 0.9f);

    /** Selection indicator edge that reaches toward the target row first. */
    public static final SpringSpec INDICATOR_LEAD = new SpringSpec(0.14f, 1.0f);

    /** Selection indicator edge that follows behind. */
    public static final SpringSpec INDICATOR_TRAIL = new SpringSpec(0.24f, 1.0f);

    /** Slider handle following the settled value. */
    public static final SpringSpec THUMB = new SpringSpec(0.12f, 1.0f);

    /** Search field growing to its open width; critical, so it never overshoots past the target. */
    public static final SpringSpec SEARCH_WIDTH = new SpringSpec(0.20f, 1.0f);

    /** Wheel scroll settling. */
    public static final SpringSpec SCROLL = new SpringSpec(0.16f, 1.0f);

    /** Entering motion (deceleration). */
    public static final TweenSpec ENTER = new TweenSpec(220f, UiEasing.ENTER);

    /** Exiting motion (acceleration). */
    public static final TweenSpec EXIT = new TweenSpec(110f, UiEasing.EXIT);

    /** Modal backdrop dim. */
    public static final TweenSpec BACKDROP_IN = new TweenSpec(160f, UiEasing.ENTER);

    /** Content-area rows animating in. */
    public static final TweenSpec CONTENT_ROWS_IN = new TweenSpec(180f, UiEasing.ENTER);

    /** Tab-switch rows animating in — same ENTER curve as the content rows, but shorter. */
    public static final TweenSpec TAB_ROWS_IN = new TweenSpec(160f, UiEasing.ENTER);

    /** Incoming page slide distance. */
    public static final float PAGE_SLIDE_IN = 24f;

    /** Outgoing page slide distance. */
    public static final float PAGE_SLIDE_OUT = 16f;

    /** Popup open. */
    public static final TweenSpec POPUP_IN = new TweenSpec(120f, UiEasing.ENTER);

    /** Popup close. */
    public static final TweenSpec POPUP_OUT = new TweenSpec(80f, UiEasing.EXIT);

    /** Tooltip fade. */
    public static final TweenSpec TOOLTIP_FADE = new TweenSpec(100f, UiEasing.ENTER);

    /** Reset wash fade. */
    public static final TweenSpec RESET_WASH = new TweenSpec(260f, UiEasing.ENTER);

    /** Modified-dot scale/opacity appear. */
    public static final TweenSpec DOT = new TweenSpec(120f, UiEasing.ENTER);

    /** Entering motions start this many pixels down and rise to rest. */
    public static final float RISE = 6f;

    /** Closing motions drop this many pixels. */
    public static final float CLOSE_DROP = 4f;

    /** Delay before content rows animate in. */
    public static final float CONTENT_ROWS_DELAY = 80f;

    /** Stagger between consecutive rows. */
    public static final float ROW_STAGGER = 14f;

    /** Cap on the row stagger index. */
    public static final int ROW_STAGGER_MAX = 9;

    /** Delay before a hovered widget's tooltip shows. */
    public static final float TOOLTIP_HOVER_DELAY = 450f;

    /** Delay before a keyboard-focused widget's tooltip shows. */
    public static final float TOOLTIP_FOCUS_DELAY = 700f;

    /**
     * Whether motion should be reduced: true when the game's <strong>Screen Effects</strong>
     * video setting is at zero.
     */
    public static boolean reducedMotion() {
        // The setting is read on every call, so changing it applies at once. Using <= 0 rather
        // than == 0 also treats any negative value as reduced.
        return ClientUtil.mc.options.screenEffectScale().get() <= 0.0;
    }
}
