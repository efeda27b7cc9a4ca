/*
 * Single-line editable text well that keeps a string, a caret index and an optional selection
 * anchor. Mouse input sets the caret through indexAt, and key and char input go through insert,
 * delete, moveCaret and moveTo. Every edit first pushes the old value with record, then calls
 * changed, which restarts the caret blink and passes the new value to the responder. After caret
 * moves, clampScroll adjusts the horizontal scroll so the caret stays visible. render then draws
 * the text shifted by that scroll, with the selection highlight and a blinking caret clipped to
 * the inner bounds.
 */
package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.foundation.client.ClientUtil;
import io.github.velrorio.flexconfig.foundation.ui.core.FlexGuiTextures;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiInputs;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTexts;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.Util;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * A single-line text well the player edits with the keyboard: caret, selection (shift +
 * arrows / Home / End / mouse-drag / double-click-to-select-all), copy/paste/cut and undo
 * (ctrl+C/V/X/Z, ctrl+A select all, ctrl+backspace/delete remove whole words),
 * a placeholder, an optional leading search icon and a responder called on every change.
 */
public class UiTextField extends UiControl {
  /**
   * Horizontal padding in pixels on each side of the text area, inside the 1 px border.
   */
  private static final int PAD = 3;

  /**
   * Earlier values, newest first: record pushes onto the front and trims the oldest past 50
   * entries, and undo pops from the front.
   */
  private final Deque<String> history = new ArrayDeque<>();

  private String value;
  /** Caret position (char index); when {@code anchor >= 0} the selection spans anchor..cursor. */
  private int cursor;

  /**
   * -1 means no selection; anchor equal to cursor is an empty selection, which a click sets and a
   * drag then widens.
   */
  private int anchor = -1;
  /**
   * Compared with the length of the whole resulting string in insert, not with the inserted text.
   */
  private int maxLength = Integer.MAX_VALUE;
  private Predicate<String> filter = v -> true;
  private Consumer<String> responder = v -> {};
  private @Nullable UiText placeholder;
  private @Nullable Runnable onEnter;
  private boolean error;
  private boolean leadingSearch;

  /**
   * Pixels the text is shifted left; clampScroll keeps it within 0..max(0, textWidth -
   * visibleWidth).
   */
  private int scroll;
  private boolean dragging;
  /**
   * Focus state from the previous frame, used to detect the frame in which focus is gained.
   */
  private boolean focusedLast;
  /**
   * Start of the caret blink cycle; resetting it makes the caret visible right away.
   */
  private long caretShownAt;
  /**
   * Time of the last single click; reset to 0 after a double click, so a third quick click counts
   * as a new single click.
   */
  private long lastClickMs;

  public UiTextField() {
    this("");
  }

  public UiTextField(String initial) {
    value = initial;
    cursor = value.length();
  }

  public String value() {
    return value;
  }

  /** Replaces the content, resetting caret, selection and history. */
  public void setValue(String newValue) {
    String next = newValue == null ? "" : newValue;
    // An unchanged value keeps caret, selection and history; the responder is not called on this
    // path either way.
    if (next.equals(value)) return;
    value = next;
    cursor = value.length();
    anchor = -1;
    scroll = 0;
    history.clear();
  }

  public void setMaxLength(int maxLength) { this.maxLength = maxLength; }

  /** Only edits accepted by {@code filter} are applied (typed chars, paste). */
  public void setFilter(Predicate<String> filter) { this.filter = filter; }

  public void setResponder(Consumer<String> responder) { this.responder = responder; }

  public void setPlaceholder(@Nullable UiText placeholder) { this.placeholder = placeholder; }

  public void setError(boolean error) { this.error = error; }

  public void setLeadingSearch(boolean leadingSearch) { this.leadingSearch = leadingSearch; }

  public void setOnEnter(@Nullable Runnable onEnter) { this.onEnter = onEnter; }

  private int textLeft() {
    // For example, 3 px without the search icon and 14 px with it.
    return PAD + (leadingSearch ? 11 : 0);
  }

  public boolean isFocused(UiContext ctx) {
    return ctx.focus.is(this);
  }

  @Override
  public void render(UiContext ctx) {
    if (!visible) return;
    // Clamping every frame keeps the scroll valid when the bounds or text changed without a later
    // input event.
    clampScroll();
    boolean focused = isFocused(ctx);
    // Restart the blink on the frame focus is gained, so the caret shows at once.
    if (focused && !focusedLast) caretShownAt = Util.getMillis();
    focusedLast = focused;

    UiPainter painter = ctx.painter;
    painter.well(bounds(), error ? UiTheme.DANGER : focused ? ctx.accent().base() : UiTheme.BORDER,
        hovered(ctx) ? 0.30F : 0.0F);

    UiBounds inner = bounds().inset(1, 1);
    if (leadingSearch) {
      painter.icon(FlexGuiTextures.ICON_SEARCH.id,
          new UiBounds(inner.x() + 1, inner.y(), 12, inner.height()),
          isFocused(ctx) ? 0xFFFFFFFF : 0xFFBDBDBD);
    }
    int textX = inner.x() + textLeft() - scroll;
    // Centers the line vertically plus 1 px; for example, height 20 and line height 9 give y + 5 +
    // 1.
    int textY = bounds().y() + (bounds().height() - painter.lineHeight()) / 2 + 1;

    painter.scissorOn(inner);
    if (value.isEmpty()) {
      if (placeholder != null) {
        painter.text(placeholder, inner.x() + textLeft(), textY, UiTheme.TEXT_3);
      }
    } else {
      int s = selectionStart();
      int e = selectionEnd();
      // An empty selection (anchor equal to cursor) gives e == s and draws no highlight.
      if (s >= 0 && e > s) {
        int x0 = painter.textWidth(value.substring(0, s));
        int x1 = painter.textWidth(value.substring(0, e));
        painter.rect(textX + x0, textY - 1, x1 - x0, painter.lineHeight() + 1,
            UiTheme.mulAlpha(ctx.accent().base(), 0.45F));
      }
      painter.text(value, textX, textY, enabled ? (error ? UiTheme.DANGER_LIGHT : UiTheme.TEXT) : UiTheme.DISABLED);
    }
    // 1060 ms blink period, shown for the first 530 ms; 600 ms after caretShownAt the caret is
    // hidden.
    if (isFocused(ctx) && (Util.getMillis() - caretShownAt) % 1060L < 530L) {
      int caretX = textX + painter.textWidth(value.substring(0, cursor));
      painter.rect(caretX, textY - 1, 1, painter.lineHeight() + 1, 0xFFFFFFFF);
    }
    painter.scissorOff();
    showTooltip(ctx);
  }

  @Override
  public boolean mouseClicked(UiContext ctx, double mouseX, double mouseY, int button) {
    if (button != 0 || !focusable() || !hovered(ctx)) return false;
    ctx.focus.set(this);
    int previous = cursor;
    long now = Util.getMillis();
    if (now - lastClickMs < 300L) {
      // Double click selects all, and a third click starts over.
      lastClickMs = 0L;
      anchor = 0;
      cursor = value.length();
    } else {
      cursor = indexAt(mouseX);
      // Shift-click keeps the old caret as anchor, extending the selection; otherwise the
      // selection starts empty at the click point.
      anchor = UiInputs.shiftDown() ? previous : cursor;
      lastClickMs = now;
    }
    caretShownAt = now;
    dragging = true;
    ctx.setDragOwner(this);
    clampScroll();
    return true;
  }

  @Override
  public boolean mouseDragged(UiContext ctx, double mouseX, double mouseY, int button,
                              double dragX, double dragY) {
    if (!dragging || button != 0) return false;
    cursor = indexAt(mouseX);
    caretShownAt = Util.getMillis();
    clampScroll();
    return true;
  }

  @Override
  public boolean mouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
    if (!dragging) return false;
    dragging = false;
    return true;
  }

  @Override
  public boolean keyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
    if (!isFocused(ctx)) return false;
    boolean control = UiInputs.controlDown();
    switch (keyCode) {
      // Escape drops the selection and gives up focus.
      case GLFW.GLFW_KEY_ESCAPE -> {
        anchor = -1;
        ctx.focus.clear();
      }
      case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
        if (onEnter != null) onEnter.run();
      }
      case GLFW.GLFW_KEY_BACKSPACE -> delete(-1, control);
      case GLFW.GLFW_KEY_DELETE -> delete(1, control);
      case GLFW.GLFW_KEY_LEFT -> moveCaret(-1, control);
      case GLFW.GLFW_KEY_RIGHT -> moveCaret(1, control);
      case GLFW.GLFW_KEY_HOME -> moveTo(0);
      case GLFW.GLFW_KEY_END -> moveTo(value.length());
      default -> {
        // Without control, unhandled keys return false and leave state and blink untouched.
        if (!control) return false;
        switch (keyCode) {
          case GLFW.GLFW_KEY_A -> {
            anchor = 0;
            cursor = value.length();
            caretShownAt = Util.getMillis();
            clampScroll();
          }
          case GLFW.GLFW_KEY_C -> { copy(); caretShownAt = Util.getMillis(); clampScroll(); }
          case GLFW.GLFW_KEY_X -> { cut(); caretShownAt = Util.getMillis(); clampScroll(); }
          case GLFW.GLFW_KEY_V -> { paste(); caretShownAt = Util.getMillis(); clampScroll(); }
          // undo restarts the blink itself through changed.
          case GLFW.GLFW_KEY_Z -> undo();
          default -> { return false; }
        }
        // Control shortcuts return here, skipping the shared blink and scroll update below.
        return true;
      }
    }
    caretShownAt = Util.getMillis();
    clampScroll();
    return true;
  }

  @Override
  public boolean charTyped(UiContext ctx, char codePoint) {
    if (!isFocused(ctx)) return false;
    // Control characters such as tab or newline are not inserted.
    if (Character.isISOControl(codePoint)) return false;
    insert(String.valueOf(codePoint));
    clampScroll();
    return true;
  }

  /** Inserts {@code text} at the caret (replacing any selection), honoring length + filter. */
  private void insert(String text) {
    int s = selectionStart();
    int e = selectionEnd();
    // An empty selection (s == e) inserts at s, the same as a plain insert at the caret.
    String base = s >= 0
        ? value.substring(0, s) + text + value.substring(e)
        : value.substring(0, cursor) + text + value.substring(cursor);
    // A rejected edit leaves the value, caret and selection unchanged and records no history.
    if (base.length() > maxLength || !filter.test(base)) return;
    record();
    value = base;
    // Example: "abc" with 1..3 selected, inserting "X" gives "aX" with the caret at 2.
    cursor = (s >= 0 ? s : cursor) + text.length();
    anchor = -1;
    changed();
  }

  /** Backspace ({@code direction = -1}) or delete ({@code direction = 1}), whole selection or one char/word. */
  private void delete(int direction, boolean word) {
    int s = selectionStart();
    int e = selectionEnd();
    // A non-empty selection is removed whatever the direction or word flag.
    if (s >= 0 && e > s) {
      record();
      value = value.substring(0, s) + value.substring(e);
      cursor = s;
      anchor = -1;
      changed();
      return;
    }
    if (direction < 0) {
      if (cursor <= 0) return;
      // codePointBefore removes a surrogate pair (2 chars) as one character.
      int from = word ? wordLeft() : cursor - Character.charCount(value.codePointBefore(cursor));
      record();
      value = value.substring(0, from) + value.substring(cursor);
      cursor = from;
    } else {
      if (cursor >= value.length()) return;
      int to = word ? wordRight() : cursor + Character.charCount(value.codePointAt(cursor));
      record();
      // Forward delete leaves the caret where it is.
      value = value.substring(0, cursor) + value.substring(to);
    }
    anchor = -1;
    changed();
  }

  private void moveTo(int target) {
    boolean extend = UiInputs.shiftDown();
    int previous = cursor;
    cursor = target;
    if (extend) {
      // An existing anchor is kept, so repeated shift moves extend from the original start.
      if (anchor < 0) anchor = previous;
    } else {
      anchor = -1;
    }
  }

  private void moveCaret(int direction, boolean word) {
    boolean extend = UiInputs.shiftDown();
    // Collapse a selection with a plain (unmodified) horizontal key.
    if (!extend && anchor >= 0 && anchor != cursor) {
      cursor = direction < 0 ? selectionStart() : selectionEnd();
      anchor = -1;
      return;
    }
    int previous = cursor;
    if (word) {
      cursor = direction < 0 ? wordLeft() : wordRight();
    } else if (direction < 0) {
      if (cursor > 0) cursor -= Character.charCount(value.codePointBefore(cursor));
    } else {
      if (cursor < value.length()) cursor += Character.charCount(value.codePointAt(cursor));
    }
    if (extend) {
      if (anchor < 0) anchor = previous;
    } else {
      anchor = -1;
    }
  }

  /**
   * Skips whitespace left of the caret, then the word before it; with "foo bar  " and the caret at
   * 9 it returns 4.
   */
  private int wordLeft() {
    int i = cursor;
    while (i > 0 && Character.isWhitespace(value.charAt(i - 1))) i--;
    while (i > 0 && !Character.isWhitespace(value.charAt(i - 1))) i--;
    return i;
  }

  /**
   * Skips the rest of the current word, then the whitespace after it; with "foo bar" and the caret
   * at 3 it returns 4.
   */
  private int wordRight() {
    int i = cursor;
    while (i < value.length() && !Character.isWhitespace(value.charAt(i))) i++;
    while (i < value.length() && Character.isWhitespace(value.charAt(i))) i++;
    return i;
  }

  private void record() {
    history.push(value);
    while (history.size() > 50) history.removeLast();
  }

  private void undo() {
    if (history.isEmpty()) return;
    value = history.pop();
    // The caret stays where it was unless that is past the restored text; anchor == cursor leaves
    // an empty selection.
    cursor = Math.min(cursor, value.length());
    anchor = cursor;
    changed();
  }

  /** Copies the selection; returns whether there was a selected character to copy. */
  private boolean copy() {
    int s = selectionStart();
    // An empty selection copies nothing, so the clipboard keeps what it held.
    if (selectionEnd() <= s) return false;
    ClientUtil.mc.keyboardHandler.setClipboard(value.substring(s, selectionEnd()));
    return true;
  }

  private void cut() {
    // Without a selected character there is nothing to cut.
    if (copy()) delete(1, false);
  }

  private void paste() {
    String clip = ClientUtil.mc.keyboardHandler.getClipboard();
    if (clip.isEmpty()) return;
    // Runs of CR, LF and tab become one space, so "a\r\nb" pastes as "a b"; insert then applies
    // maxLength and filter to the whole result, and a paste that fails either is dropped entirely.
    insert(clip.replaceAll("[\\r\\n\\t]+", " "));
  }

  private void changed() {
    caretShownAt = Util.getMillis();
    responder.accept(value);
  }

  private int selectionStart() {
    return anchor < 0 ? -1 : Math.min(cursor, anchor);
  }

  private int selectionEnd() {
    return anchor < 0 ? -1 : Math.max(cursor, anchor);
  }

  /** The index (snapped to the nearest character boundary) under a horizontal mouse position. */
  private int indexAt(double mouseX) {
    // Same origin render uses: inner is inset by 1, and then textLeft and scroll apply.
    int innerX = bounds().x() + 1 + textLeft() - scroll;
    double target = mouseX - innerX;
    int width = 0;
    int index = 0;
    while (index < value.length()) {
      int next = index + Character.charCount(value.codePointAt(index));
      int charWidth = UiTexts.width(value.substring(index, next));
      // Snaps to the nearer edge: with 6 px characters and a target of 8, the first char passes (3
      // > 8 is false) and the second returns index 1 (9 > 8).
      if (width + charWidth / 2.0 > target) return index;
      width += charWidth;
      index = next;
    }
    return value.length();
  }

  private void clampScroll() {
    // Visible text width: well minus its 1 px border, the text's left inset (PAD and the
    // optional search icon) and PAD on the right.
    int innerWidth = bounds().width() - 2 - textLeft() - PAD;
    // A field too narrow for any text leaves the scroll untouched.
    if (innerWidth <= 0) return;
    int caretX = UiTexts.width(value.substring(0, cursor));
    // Example: visible width 100 and caret at 130 with scroll 0 give scroll 30, so the caret sits
    // at the right edge.
    if (caretX - scroll > innerWidth) {
      scroll = caretX - innerWidth;
    } else if (caretX - scroll < 0) {
      scroll = caretX;
    }
    int full = UiTexts.width(value);
    // The final clamp also pulls the scroll back after the text shrinks, so no empty space shows
    // past its end.
    scroll = Mth.clamp(scroll, 0, Math.max(0, full - innerWidth));
  }
}
