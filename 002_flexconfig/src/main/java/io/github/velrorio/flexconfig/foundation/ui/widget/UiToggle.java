package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.api.menu.Accent;
import io.github.velrorio.flexconfig.foundation.ui.core.UiAnim;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiMotion;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiSound;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

/**
 * A boolean toggle: a horizontal-slide switch with a {@value #TRACK_WIDTH} ×
 * {@value #TRACK_HEIGHT} track (outline + inset fill) and a {@value #KNOB}-wide sliding
 * cap. The track left of the cap is filled with the accent, the part right of it is grey; an
 * "on" bar and an "off" ring mark the two sides where the cap doesn't cover them.
 * A click, Enter or Space flips the bool behind it.
 */
public class UiToggle extends UiControl {
  private static final int TRACK_WIDTH = 30;
  private static final int TRACK_HEIGHT = 14;
  /**
   * The cap travels TRACK_WIDTH - KNOB = 14 px between off and on.
   */
  private static final int KNOB = 16;

  /**
   * The cap's pixel offset from the track's left edge, 0 (off) to 14 (on).
   */
  private final UiAnim knob = new UiAnim(0.0, UiMotion.CONTROL);
  private final UiAnim hover = new UiAnim(0.0);
  private final BooleanSupplier value;
  private final Consumer<Boolean> setter;

  public UiToggle(BooleanSupplier value, Consumer<Boolean> setter) {
    this.value = value;
    this.setter = setter;
    // Jumps straight to the start state so a new toggle doesn't slide in.
    knob.jumpTo(value.getAsBoolean() ? TRACK_WIDTH - KNOB : 0.0);
  }

  @Override
  public void render(UiContext ctx) {
    if (!visible) return;
    hover.target(focusable() && (hovered(ctx) || down) ? 1.0 : 0.0);
    hover.update(ctx.delta);
    // The target is re-read from the supplier every frame, so changes made elsewhere also animate.
    knob.target(value.getAsBoolean() ? TRACK_WIDTH - KNOB : 0.0);
    knob.update(ctx.delta);

    UiPainter painter = ctx.painter;
    Accent accent = ctx.accent();
    int tx = bounds().x() + (bounds().width() - TRACK_WIDTH) / 2;
    // Centred horizontally, bottom-aligned in the bounds.
    int ty = bounds().y() + bounds().height() - TRACK_HEIGHT;
    UiBounds track = new UiBounds(tx, ty, TRACK_WIDTH, TRACK_HEIGHT);
    int knobX = tx + (int) Math.round(knob.get());

    int frame = enabled ? 0xFF1E1E1F : 0xFF8C8D90;
    int left = enabled ? accent.base() : 0xFFD0D1D4;
    int right = enabled ? 0xFF8C8D90 : 0xFFD0D1D4;
    // E.g. a knob at 7 px gives 0.5.
    double travel = knob.get() / (TRACK_WIDTH - KNOB);
    double progress = Mth.clamp(travel, 0.0, 1.0); // how far the cap has slid: 0 = off, 1 = on

    painter.rect(track, frame);
    // Math.max keeps the fill width at zero, not negative, when the cap sits fully left.
    painter.rect(tx + 1, ty + 1, Math.max(0, knobX - tx - 1), TRACK_HEIGHT - 2, left);
    painter.rect(knobX + KNOB, ty + 1,
        Math.max(0, tx + TRACK_WIDTH - 1 - knobX - KNOB), TRACK_HEIGHT - 2, right);
    if (knobX > tx) {
      // Top highlight line on the filled part, fading from the light accent toward the fill
      // as the cap slides over.
      painter.rect(tx + 1, ty + 1, knobX - tx - 1, 1,
          enabled ? UiTheme.fadeToward(accent.light(), left, (float) progress) : right);
    }
    // "On" bar on the left of the track, uncovered once the cap has slid right.
    if (knobX > tx + KNOB / 2 - 1) {
      // At x = tx + 7, hidden by the cap until it has slid past.
      painter.rect(tx + KNOB / 2 - 1, ty + 4, 1, 6, enabled ? 0xFFFFFFFF : 0xFF6D6D6D);
    }
    // "Off" ring on the right of the track, visible while the cap sits on the left.
    if (knobX < tx + 18) {
      // The ring spans tx + 19..tx + 24; the cap is painted after it, so the cap covers it in the
      // on position.
      int cx = tx + 19;
      int ring = enabled ? 0xFF242425 : 0xFF666666;
      painter.rect(cx + 1, ty + 4, 4, 1, ring);
      painter.rect(cx + 1, ty + 9, 4, 1, ring);
      painter.rect(cx, ty + 5, 1, 4, ring);
      painter.rect(cx + 5, ty + 5, 1, 4, ring);
    }
    // The cap: a bevelled face, drawn pressed while held.
    int knobFill = !enabled ? 0xFFD0D1D4
        : down ? 0xFFB1B2B5
        : hover.get() > 0.5 ? 0xFFF4F6F9 : 0xFFD0D1D4;
    painter.bevel(new UiBounds(knobX, ty + TRACK_HEIGHT - KNOB, KNOB, KNOB), frame,
        knobFill, 0xFFECECED, 0xFFE2E3E5, enabled ? 0xFF58585A : 0xFFB1B2B5, 2, down);
  }

  @Override
  public boolean mouseClicked(UiContext ctx, double mouseX, double mouseY, int button) {
    if (button != 0 || !focusable() || !hovered(ctx)) return false;
    ctx.focus.set(this);
    // The value flips only on release, not on press.
    down = true; // takes over the click on release (toggles only within the bounds)
    return true;
  }

  @Override
  public boolean mouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
    if (!down) return false;
    down = false;
    // Letting go outside the bounds cancels the flip, but the release is still consumed.
    if (button == 0 && enabled && releasedWithin(mouseX, mouseY)) {
      boolean next = !value.getAsBoolean();
      // A higher pitch for on than for off.
      UiSound.click(next ? 1.15F : 0.95F);
      setter.accept(next);
    }
    return true; // the press owned this click
  }

  @Override
  public boolean keyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
    if (focusable() && ctx.focus.is(this)
        && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_SPACE)) {
      boolean next = !value.getAsBoolean();
      UiSound.click(next ? 1.15F : 0.95F);
      setter.accept(next);
      return true;
    }
    return false;
  }
}
