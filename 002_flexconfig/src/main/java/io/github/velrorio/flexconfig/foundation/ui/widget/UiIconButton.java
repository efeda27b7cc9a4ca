/*
 * A bevelled button with an icon and optional tooltip that runs its action after a left press and
 * release inside its bounds, or on Enter or Space while focused. Render eases a hover value and
 * uses it with the pressed state to pick the face colour; when disabled every face colour is faded
 * toward the panel colour.
 */
package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.foundation.ui.core.UiAnim;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiSound;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/** An icon-only button with a tooltip. */
public class UiIconButton extends UiControl {
    private final UiAnim hover = new UiAnim(0.0);
    /**
     * Can be swapped through setIcon and is read on each render.
     */
    private ResourceLocation icon;
    private final Runnable action;

    public UiIconButton(ResourceLocation icon, Runnable action) {
        this.icon = icon;
        this.action = action;
    }

    public void setIcon(ResourceLocation icon) {
        this.icon = icon;
    }

    public void setTooltip(@Nullable UiText tooltip) {
        tooltip(tooltip);
    }

    @Override
    public void render(UiContext ctx) {
        if (!visible) {
            return;
        }
        hover.target(focusable() && (hovered(ctx) || down) ? 1.0 : 0.0);
        hover.update(ctx.delta);
        UiPainter painter = ctx.painter;
        // The hover face appears once the eased hover passes half way; pressed takes priority.
        painter.bevel(bounds(), UiTheme.BORDER,
                fade(down ? UiTheme.SECONDARY_PRESSED : hover.get() > 0.5 ? UiTheme.SECONDARY_HOVER : UiTheme.SECONDARY_FACE),
                fade(UiTheme.SECONDARY_TOP), fade(UiTheme.SECONDARY_SHINE), fade(UiTheme.SECONDARY_LIP), 2, down);
        // The icon sits one pixel up when raised and one down when pressed.
        painter.icon(icon, bounds().offset(0, down ? 1 : -1), enabled ? UiTheme.ICON_INK : UiTheme.DISABLED);
        showTooltip(ctx);
    }

    private int fade(int color) {
        // When disabled, each colour is moved 40% of the way toward the panel colour.
        return enabled ? color : UiTheme.fadeToward(color, UiTheme.PANEL, 0.4f);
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
