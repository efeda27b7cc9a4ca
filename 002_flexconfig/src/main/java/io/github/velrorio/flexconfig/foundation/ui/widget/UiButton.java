/*
 * A push button that draws itself in one of several ways and runs its action on a completed click
 * or a key press. The render step picks one of three paths: KEYBIND draws a well, GHOST and TITLE
 * draw text over an optional tint, and the rest draw a bevelled face from a Palette. A left press
 * takes focus and sets down. The matching release clears it and runs the action only if the button
 * is enabled and the pointer is still within its bounds. While the button is focused, Enter or
 * Space runs the action at once. Each frame, the hover animation is eased toward 1 while the
 * button is hovered or held.
 */
package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.api.menu.Accent;
import io.github.velrorio.flexconfig.foundation.ui.core.UiAnim;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiSound;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

/** A bevelled push button with several visual styles. */
public class UiButton extends UiControl {
    /**
     * PRIMARY takes its colours from the accent, or from the fixed disabled palette. SECONDARY and
     * DANGER share the last bevelled path, which fades every colour when disabled. GHOST and TITLE
     * draw no bevel.
     */
    public enum Style { PRIMARY, SECONDARY, DANGER, GHOST, TITLE, KEYBIND }

    /**
     * Used in place of the accent palette while a PRIMARY button is disabled, so the disabled look
     * does not depend on the accent.
     */
    private static final Palette PRIMARY_DISABLED = new Palette(
            0xFF6E6A5C, 0xFF6E6A5C, 0xFF6E6A5C, 0xFF58585A, 0xFF6E6A5C, 0xFF6E6A5C);

    private final Style style;
    private final Runnable action;
    private final UiAnim hover = new UiAnim(0.0);
    private UiText label;
    /**
     * Only read by drawKeybind, where it switches the well's border to the accent colour.
     */
    private boolean active;

    public UiButton(@NotNull UiText label, @NotNull Style style, @NotNull Runnable action) {
        this.label = label;
        this.style = style;
        this.action = action;
    }

    public void setLabel(UiText label) {
        this.label = label;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void render(UiContext ctx) {
        if (!visible) return;
        // Holding down keeps the highlight lit even after the pointer leaves during a press. A
        // hidden or disabled button eases back to 0.
        hover.target(focusable() && (hovered(ctx) || down) ? 1.0 : 0.0);
        hover.update(ctx.delta);
        UiPainter g = ctx.painter;

        if (style == Style.KEYBIND) {
            drawKeybind(ctx);
            showTooltip(ctx);
            return;
        }

        if (style == Style.GHOST || style == Style.TITLE) {
            // The 0.01 threshold drops the tint once the fade-out is nearly finished, instead of
            // drawing an almost invisible rectangle.
            if (hover.get() > 0.01 || down) {
                g.rect(bounds(), style == Style.TITLE ? 0x33000000 : 0xFF505152);
            }
            int color = !enabled ? UiTheme.DISABLED : style == Style.TITLE ? UiTheme.TITLE_INK : UiTheme.TEXT_2;
            UiText text = displayLabel(g);
            int textWidth = g.textWidth(text);
            // Centres the text horizontally, for example a 60px button with 30px text gives textX
            // = x + 15.
            int textX = bounds().x() + Math.round((bounds().width() - textWidth) / 2.0F);
            g.text(text, textX, bounds().y() + Math.round((bounds().height() - g.lineHeight()) / 2.0F) + 1, color);
            showTooltip(ctx);
            return;
        }

        if (style == Style.PRIMARY) {
            Palette p = enabled ? palette(ctx.accent()) : PRIMARY_DISABLED;
            // Priority is disabled, then held, then hovered past the midpoint of the animation,
            // then the plain face.
            int face = !enabled ? p.face
                    : down ? p.pressed
                    : hover.get() > 0.5 ? p.hover
                    : p.face;
            // bevel returns the inner face area, which drawLabel uses for vertical centring.
            // Passing down draws the bevel in its pressed form.
            UiBounds inner = g.bevel(bounds(), UiTheme.BORDER, face, p.highlight, p.shine, p.depth, 2, down);
            int labelColor = enabled ? ctx.accent().ink() : 0xFF3A3830;
            drawLabel(ctx, labelColor, inner);
            showTooltip(ctx);
            return;
        }
        // SECONDARY and DANGER path: the same face priority as PRIMARY, but each colour goes
        // through fade so a disabled button keeps its hue, only washed out.
        Palette p = palette(ctx.accent());
        int face = down ? p.pressed : hover.get() > 0.5 ? p.hover : p.face;
        UiBounds inner = g.bevel(bounds(), UiTheme.BORDER, fade(face), fade(p.highlight), fade(p.shine), fade(p.depth), 2, down);
        drawLabel(ctx, fade(style == Style.DANGER ? UiTheme.TEXT : 0xFF1E1E1F), inner);
        showTooltip(ctx);
    }

    private UiText displayLabel(UiPainter g) {
        // Only PRIMARY labels are upper-cased. Locale.ROOT keeps the result the same whatever the
        // user's locale.
        UiText text = style == Style.PRIMARY
                ? label.replaceText(label.getString().toUpperCase(Locale.ROOT))
                : label;
        // Keeps 8px of padding. For example, a 50px button allows 42px of text, and anything wider
        // is cut by painter.trim.
        int available = bounds().width() - 8;
        return g.textWidth(text) <= available
                ? text
                : text.replaceText(g.trim(text.getString(), available));
    }

    private void drawKeybind(UiContext ctx) {
        UiPainter g = ctx.painter;
        UiBounds b = bounds();
        // The third argument scales with hover, from 0 up to 0.3.
        g.well(b, active ? ctx.accent().base() : UiTheme.BORDER, 0.3F * (float) hover.get());
        String text = displayLabel(g).getString();
        int textWidth = g.textWidth(text);
        int tx = b.x() + Math.round((b.width() - textWidth) / 2.0F);
        // Treats the text as 8px tall, for example a 20px high key gives ty = y + 6.
        int ty = b.y() + Math.round((b.height() - 8) / 2.0F);
        g.text(text, tx, ty, enabled ? UiTheme.TEXT : UiTheme.DISABLED);
    }

    private void drawLabel(UiContext ctx, int labelColor, UiBounds inner) {
        UiPainter g = ctx.painter;
        UiText text = displayLabel(g);
        int textWidth = g.textWidth(text);
        // Horizontal centring uses the full bounds, but vertical centring uses the inner bevel
        // area, so the label follows the face when the bevel is drawn pressed.
        int labelX = bounds().x() + Math.round((bounds().width() - textWidth) / 2.0F);
        int labelY = inner.y() + Math.round((inner.height() - 8) / 2.0F);
        g.text(text, labelX, labelY, labelColor);
    }

    private int fade(int color) {
        // Enabled colours pass through unchanged. Disabled ones are blended toward UiTheme.PANEL
        // with factor 0.4.
        return enabled ? color : UiTheme.fadeToward(color, UiTheme.PANEL, 0.4F);
    }

    private Palette palette(Accent a) {
        return switch (style) {
            // A new palette is built on each call, so accent changes show on the next frame. The
            // fields are in the record's order: face, highlight, shine, depth, hover, pressed.
            case PRIMARY -> new Palette(a.base(), a.light(), a.lightest(), a.darkest(), a.bright(), a.strong());
            case DANGER -> new Palette(UiTheme.DANGER, UiTheme.DANGER_LIGHT, UiTheme.DANGER_LIGHT, UiTheme.DANGER_DEPTH, UiTheme.DANGER_LIGHT, 0xFF9E3A2F);
            default -> new Palette(UiTheme.SECONDARY_FACE, UiTheme.SECONDARY_TOP, UiTheme.SECONDARY_SHINE, UiTheme.SECONDARY_LIP, UiTheme.SECONDARY_HOVER, UiTheme.SECONDARY_PRESSED);
        };
    }

    @Override
    public boolean mouseClicked(UiContext ctx, double mouseX, double mouseY, int button) {
        // Only a left press on a focusable, hovered button is taken. It moves focus here and sets
        // down, so the later release is handled by this button.
        if (button != 0 || !focusable() || !hovered(ctx)) return false;
        ctx.focus.set(this);
        down = true;
        return true;
    }

    @Override
    public boolean mouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
        // Any release after this button's own press returns true and is consumed, even when the
        // action does not fire. Releasing outside the bounds therefore cancels the click quietly.
        if (!down) return false;
        down = false;
        // releasedWithin also accepts the bounds saved at press time, so a button moved by layout
        // between press and release still fires.
        if (button == 0 && enabled && releasedWithin(mouseX, mouseY)) {
            UiSound.click();
            action.run();
        }
        return true;
    }

    @Override
    public boolean keyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        // Keyboard activation needs focus but not down, and it fires on the key press itself.
        if (!focusable() || !ctx.focus.is(this)) return false;
        if (keyCode != GLFW.GLFW_KEY_ENTER && keyCode != GLFW.GLFW_KEY_SPACE) return false;
        UiSound.click();
        action.run();
        return true;
    }

    private record Palette(int face, int highlight, int shine, int depth, int hover, int pressed) {}
}
