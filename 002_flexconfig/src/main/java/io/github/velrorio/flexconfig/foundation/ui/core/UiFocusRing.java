package io.github.velrorio.flexconfig.foundation.ui.core;

/**
 * The springy focus ring around the current {@link UiFocus} target. It eases between targets
 * with the {@link UiMotion#INDICATOR_LEAD} spring and fades in and out.
 */
public class UiFocusRing {
    private final UiAnim x = new UiAnim(0.0, UiMotion.INDICATOR_LEAD);
    private final UiAnim y = new UiAnim(0.0, UiMotion.INDICATOR_LEAD);
    private final UiAnim width = new UiAnim(0.0, UiMotion.INDICATOR_LEAD);
    private final UiAnim height = new UiAnim(0.0, UiMotion.INDICATOR_LEAD);
    /** Opacity 0 = ring hidden; gates rendering so the first fade-in eases. */
    private final UiTween alpha = new UiTween(0f);
    private boolean initialized;

    /** Draws the ring around the focused target. */
    public void render(UiContext ui) {
        UiFocus.Target target = ui.focus.current();
        if (target == null || !ui.focusVisible()) {
            // No visible focus: fade out, and jump straight to the next target when focus returns.
            initialized = false;
            // Started once, as the fade-in below, so it runs its whole duration.
            if (alpha.target() > 0f) {
                alpha.start(alpha.value(), 0f, UiMotion.TOOLTIP_FADE);
            }
            alpha.update(ui.delta);
            return;
        }
        // The fade restarts only when it is not already heading to 1. Restarting every frame would
        // keep resetting its progress.
        if (alpha.target() < 1f) {
            alpha.start(alpha.value(), 1f, UiMotion.TOOLTIP_FADE);
        }
        alpha.update(ui.delta);
        // 1px outside the control so the ring clears any fill behind it.
        UiBounds bounds = target.focusBounds().inset(-1);
        // On first show the springs jump to the bounds, so the ring appears in place and only
        // fades in.
        if (!initialized) {
            x.jumpTo(bounds.x());
            y.jumpTo(bounds.y());
            width.jumpTo(bounds.width());
            height.jumpTo(bounds.height());
            initialized = true;
        } else {
            x.target(bounds.x());
            y.target(bounds.y());
            width.target(bounds.width());
            height.target(bounds.height());
            x.update(ui.delta);
            y.update(ui.delta);
            width.update(ui.delta);
            height.update(ui.delta);
        }
        // The springs are updated before this check, so the position stays current while the ring
        // is faded out.
        if (alpha.value() <= 0.01f) {
            return;
        }
        ui.painter.pushAlpha(alpha.value());
        int left = (int) Math.round(x.get());
        int top = (int) Math.round(y.get());
        int w = (int) Math.round(width.get());
        // Height is kept at least 1 so a flat target still gets a visible ring.
        int h = Math.max(1, (int) Math.round(height.get()));
        // A half-transparent black outline one pixel outside the accent ring keeps it readable on
        // light fills.
        ui.painter.border(left - 1, top - 1, w + 2, h + 2, 0x80000000);
        ui.painter.border(left, top, w, h, ui.accent().light());
        ui.painter.popAlpha();
    }
}
