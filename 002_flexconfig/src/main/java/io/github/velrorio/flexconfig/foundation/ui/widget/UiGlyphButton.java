/*
 * A faceless button that fades in a translucent tint over its background on hover and draws a
 * centred glyph, currently only a close mark. It runs its action after a left press and release
 * inside its bounds, or on Enter or Space while focused; the constructor gives the close glyph its
 * tooltip.
 */
package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.ui.core.UiAnim;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiSound;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;

import org.lwjgl.glfw.GLFW;

/**
 * A glyph button. It has no face: it tints a faint {@code #b1b2b5} over what it
 * sits on when hovered, with a text glyph as the mark.
 */
public class UiGlyphButton extends UiControl {
    /** The glyph set. */
    public enum Glyph {
        CLOSE;
    }

    private final UiAnim hover = new UiAnim(0.0);
    private final Glyph glyph;
    private final Runnable action;

    public UiGlyphButton(Glyph glyph, Runnable action) {
        this.glyph = glyph;
        this.action = action;
        // Glyphs other than CLOSE get an empty tooltip.
        tooltip(glyph == Glyph.CLOSE ? Translation.CLOSE_TOOLTIP : UiText.empty());
    }

    @Override
    public void render(UiContext ctx) {
        if (!visible) {
            return;
        }
        // The tint also stays up while held down, even when the pointer leaves.
        hover.target(focusable() && (hovered(ctx) || down) ? 1.0 : 0.0);
        hover.update(ctx.delta);
        // A pressed glyph shows the full tint; hover fades it in partway.
        if (hover.get() > 0.01 || down) {
            // Full hover gives round(0.55 × 255) = 140 as the alpha byte, put into the top byte
            // over the tint colour; a press gives 255.
            double cover = down ? 1.0 : hover.get() * 0.55f;
            ctx.painter.rect(bounds(), ((int) Math.round(cover * 255) << 24) | 0xb1b2b5);
        }
        UiPainter painter = ctx.painter;
        if (glyph == Glyph.CLOSE) {
            String text = "\u2715";
            // Centres the glyph from its measured width and the line height.
            int x = bounds().x() + Math.round((bounds().width() - painter.textWidth(text)) / 2f);
            int y = bounds().y() + Math.round((bounds().height() - painter.lineHeight()) / 2f);
            painter.text(text, x, y, 0xFF1E1E1F);
        }
        showTooltip(ctx);
    }

    @Override
    public boolean mouseClicked(UiContext ctx, double mouseX, double mouseY, int button) {
        if (button != 0 || !focusable() || !hovered(ctx)) {
            return false;
        }
        ctx.focus.set(this);
        down = true;
        return true;
    }

    @Override
    public boolean mouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
        if (!down) {
            return false;
        }
        down = false;
        // A release off the button, or while disabled, is consumed but runs nothing.
        if (button != 0 || !enabled || !releasedWithin(mouseX, mouseY)) {
            return true;
        }
        UiSound.click();
        action.run();
        return true;
    }

    @Override
    public boolean keyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        // Enter or Space runs the action at once, with no press state.
        if (focusable() && ctx.focus.is(this)
                && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_SPACE)) {
            UiSound.click();
            action.run();
            return true;
        }
        return false;
    }
}
