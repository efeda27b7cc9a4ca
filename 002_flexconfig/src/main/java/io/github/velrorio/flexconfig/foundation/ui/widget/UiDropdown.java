/*
 * Shows the current selection on a bevelled trigger and, once opened, a filterable list drawn
 * above the page. A left press then release inside the trigger hands the dropdown to opener;
 * UiPopupHost.open, for one, calls setViewport and then setOpen(true), and that order matters
 * because layoutPopup reads the viewport. While open, renderPopup lays the popup out each frame
 * and moves the highlight from hover, and the popup* handlers move it from wheel and keys. The
 * highlight is an index into filtered(), which is rebuilt from the filter field on every call.
 * Choosing a row runs onSelect and then onClose, and beginClose keeps the popup drawn until its
 * fade-out ends.
 */
package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.foundation.ui.core.UiAnim;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiMotion;
import io.github.velrorio.flexconfig.foundation.ui.core.UiSound;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTween;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * A select box: a toggle row plus a popup drawn above the page. The popup
 * type-to-filters through a private {@link UiTextField}.
 */
public class UiDropdown extends UiControl implements UiPopup {
    /** One selectable option with its display label. */
    public record Option(Object value, UiText label) {}

    /**
     * Pixel sizes: layoutPopup stacks PAD, the filter field, PAD, the rows and PAD, so three
     * options give 8 + 16 + 4 + 48 = 76 pixels and the eight-row cap gives 156.
     */
    private static final int ROW_HEIGHT = 16;
    private static final int MAX_ROWS = 8;
    private static final int PAD = 4;
    private static final int FILTER_HEIGHT = 16;

    /**
     * filtered() returns this same list while the query is blank, so filtered indices then match
     * option indices.
     */
    private final List<Option> options;
    /**
     * Read afresh on every render and compared with Objects.equals, so a null selection matches an
     * option whose value is null.
     */
    private final Supplier<Object> selected;
    private final Consumer<Object> onSelect;
    private final Consumer<UiDropdown> opener;
    /**
     * Run on Escape, on Enter with no row to pick, and after every selection.
     */
    private final Runnable onClose;

    private final UiTextField filter = new UiTextField();
    private final UiTween openAnim = new UiTween(0f);
    private final UiAnim highlightAnim = new UiAnim(0.0, UiMotion.SELECT);
    /**
     * open takes input; closing is still drawn but, through isOverPopup, ignores clicks.
     */
    private boolean open;
    /** Set while the popup runs its fade-out after {@link #beginClose()}. */
    private boolean closing;
    /**
     * Set by layoutPopup; it chooses which popup edge stays fixed while the open animation grows
     * the menu.
     */
    private boolean above;
    /**
     * Index into filtered(), not into options; typing resets it to 0.
     */
    private int highlight;
    /**
     * Filtered index of the row under the last left press, or -1; a release selects only this row.
     */
    private int pressedOption = -1;
    /** Where the pointer was last frame: hover moves the highlight only when the pointer moves. */
    private double pointerX = Double.NaN;
    private double pointerY = Double.NaN;
    /**
     * Rebuilt on every renderPopup, so hit tests between frames use the last drawn layout.
     */
    private UiBounds popup = UiBounds.EMPTY;
    private UiBounds viewport = UiBounds.EMPTY;

    public UiDropdown(List<Option> options, Supplier<Object> selected, Consumer<Object> onSelect,
            Consumer<UiDropdown> opener, Runnable onClose) {
        this.options = options;
        this.selected = selected;
        this.onSelect = onSelect;
        this.opener = opener;
        this.onClose = onClose;
    }

    public UiTextField filterField() {
        return filter;
    }

    public void setViewport(UiBounds viewport) {
        this.viewport = viewport;
    }

    /**
     * Opening clears the query before looking up the current option, so the highlight lands on it
     * in the full list, or on row 0 when indexOf gives -1. Snapping highlightAnim stops the band
     * sliding in from an old row. setOpen(false) snaps the tween to 0 with no fade and leaves
     * closing as it is.
     */
    public void setOpen(boolean open) {
        this.open = open;
        if (open) {
            this.closing = false;
            this.filter.setValue("");
            this.openAnim.start(0f, 1f, UiMotion.POPUP_IN);
            this.highlight = Math.max(0, filtered().indexOf(currentOption()));
            this.highlightAnim.snap(highlight * (double) ROW_HEIGHT);
        } else {
            this.openAnim.snap(0f);
        }
    }

    /**
     * Starts the popup's fade-out. It keeps being rendered until the tween
     * finishes; the host calls this rather than {@link #close()} so the menu
     * plays its out-transition.
     */
    public void beginClose() {
        // Does nothing when not open, so a second close does not restart the fade.
        if (!open) {
            return;
        }
        open = false;
        closing = true;
        openAnim.start(1f, 0f, UiMotion.POPUP_OUT);
    }

    @Nullable
    private Option currentOption() {
        // The first option with an equal value wins; null when none matches.
        Object value = selected.get();
        for (Option option : options) {
            if (Objects.equals(option.value(), value)) {
                return option;
            }
        }
        return null;
    }

    private List<Option> filtered() {
        // Case-insensitive substring match on the trimmed query, so " Red " matches a label "Dark
        // red".
        String query = filter.value().trim().toLowerCase();
        if (query.isEmpty()) {
            return options;
        }
        ArrayList<Option> result = new ArrayList<>();
        for (Option option : options) {
            if (option.label().getString().toLowerCase().contains(query)) {
                result.add(option);
            }
        }
        return result;
    }

    @Override
    public void render(UiContext ctx) {
        if (!visible) {
            return;
        }
        // An open dropdown keeps its trigger drawn pressed.
        boolean pressed = open || down;
        int face = !enabled ? 0xFF6E6A5C
                : pressed ? UiTheme.SECONDARY_PRESSED
                : hovered(ctx) ? UiTheme.SECONDARY_HOVER : UiTheme.SECONDARY_FACE;
        UiBounds inner = ctx.painter.bevel(bounds(), open ? UiTheme.BORDER_LIGHT : UiTheme.BORDER,
                face, UiTheme.SECONDARY_TOP, UiTheme.SECONDARY_SHINE, UiTheme.SECONDARY_LIP, 2, pressed);
        Option current = currentOption();
        UiText label = current == null ? UiText.empty() : current.label();
        // Leaves 20 pixels at the right for the chevron.
        String text = ctx.painter.trim(label.getString(), bounds().width() - 20);
        int ink = enabled ? 0xFF1E1E1F : UiTheme.DISABLED;
        ctx.painter.text(text, bounds().x() + 5, inner.y() + (inner.height() - 7) / 2, ink);
        ctx.painter.chevron(bounds().right() - 12, inner.y() + (inner.height() - 4) / 2, ink);
    }

    @Override
    public boolean mouseClicked(UiContext ctx, double mouseX, double mouseY, int button) {
        // Only the left button starts a press, and focus moves here on press.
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
        // A release that is off the trigger, on another button or while disabled is still consumed
        // but does not open.
        if (button != 0 || !enabled || !releasedWithin(mouseX, mouseY)) {
            return true;
        }
        UiSound.click();
        opener.accept(this);
        return true;
    }

    private void layoutPopup() {
        // At least one row even when nothing matches, so the popup keeps its filter field and a
        // blank row.
        int rows = Mth.clamp(filtered().size(), 1, MAX_ROWS);
        int width = Math.max(bounds().width(), 140);
        int height = PAD * 2 + FILTER_HEIGHT + PAD + rows * ROW_HEIGHT;
        // Opens upward when the room below the trigger is short: a trigger ending 50 pixels above
        // the viewport bottom cannot fit a 76-pixel popup.
        above = viewport.bottom() - bounds().bottom() < height;
        // The top is held inside the viewport, so a tall popup opened upward can cover the
        // trigger.
        int y = above ? Math.max(viewport.y(), bounds().y() - height - 1) : bounds().bottom() + 1;
        popup = new UiBounds(bounds().x(), y, width, height);
    }

    private int visibleRows(int size) {
        return Mth.clamp(size, 1, MAX_ROWS);
    }

    private int scrollStart(int size, int visible) {
        // Scrolls just far enough that the highlight is the last visible row: highlight 10 with 8
        // rows of 12 gives start 3 (rows 3 to 10); highlight 5 gives 0. The view depends only on
        // the highlight.
        return Mth.clamp(highlight - visible + 1, 0, Math.max(0, size - visible));
    }

    private int listTop() {
        return popup.y() + PAD + FILTER_HEIGHT + PAD;
    }

    @Override
    public void renderPopup(UiContext ctx) {
        if (!open && !closing) {
            return;
        }
        // Re-laid out on every frame so the popup follows the trigger and the filtered count.
        layoutPopup();
        openAnim.update(ctx.delta);
        // Once the fade-out ends, clearing closing lets UiPopupHost drop this popup from its
        // fading slot.
        if (closing && openAnim.done()) {
            closing = false;
            return;
        }
        List<Option> list = filtered();
        int visible = visibleRows(list.size());
        int start = scrollStart(list.size(), visible);
        int top = listTop();
        // Hover only moves the highlight while the menu is open; the fade-out
        // keeps the option it ended on. A resting pointer leaves it to the wheel and the keys.
        boolean moved = ctx.mouseX != pointerX || ctx.mouseY != pointerY;
        pointerX = ctx.mouseX;
        pointerY = ctx.mouseY;
        if (open && moved && popup.contains(ctx.mouseX, ctx.mouseY)) {
            // With the list top at y 100, a pointer at y 120 gives row 1; points over the filter
            // field give negative rows and are ignored.
            int row = (int) Math.floor((ctx.mouseY - top) / ROW_HEIGHT);
            if (row >= 0 && row < visible && start + row < list.size()) {
                highlight = start + row;
            }
        }
        // One accent band that travels between hovered options rather than a
        // jump-cut to each new one.
        highlightAnim.target(highlight * (double) ROW_HEIGHT);
        highlightAnim.update(ctx.delta);

        float t = openAnim.value();
        // Hover and highlight state above still update while the popup is too faint to draw.
        if (t <= 0.01f) {
            return;
        }
        // Fade plus an 8% grow from the trigger: the menu pops in, quickly.
        int drawnHeight = Math.round(popup.height() * (0.92f + 0.08f * t));
        // When opened upward the bottom edge stays next to the trigger, so the menu grows away
        // from it.
        int drawnTop = above ? popup.bottom() - drawnHeight : popup.y();

        // Z and alpha are pushed here and popped in reverse order at the end.
        ctx.painter.pushZ(200.0f);
        ctx.painter.pushAlpha(t);
        ctx.painter.border(new UiBounds(popup.x(), drawnTop, popup.width(), drawnHeight), UiTheme.BORDER);
        ctx.painter.rect(popup.x() + 1, drawnTop + 1, popup.width() - 2, 1, 0xFF5A5B5C);
        ctx.painter.rect(popup.x() + 1, drawnTop + 2, popup.width() - 2, Math.max(0, drawnHeight - 3),
                0xFF313233);

        // Clips the filter and rows to the drawn height so they do not spill out while it grows.
        ctx.painter.scissorOn(new UiBounds(popup.x() + 1, drawnTop + 1, popup.width() - 2,
                Math.max(0, drawnHeight - 2)));
        // Placed from the full layout, not the animated top; popupMouseClicked hit-tests these
        // bounds.
        filter.setBounds(new UiBounds(popup.x() + PAD, popup.y() + PAD, popup.width() - PAD * 2, FILTER_HEIGHT));
        filter.render(ctx);
        // The accent band lerps toward its target row instead of jumping.
        int highlightY = top + (int) Math.round(highlightAnim.get()) - start * ROW_HEIGHT;
        if (highlight >= 0 && highlight < list.size()) {
            ctx.painter.rect(new UiBounds(popup.x() + PAD, highlightY, popup.width() - PAD * 2, ROW_HEIGHT),
                    UiTheme.ROW_HOVER);
        }
        for (int i = 0; i < visible && start + i < list.size(); i++) {
            int index = start + i;
            UiBounds row = new UiBounds(popup.x() + PAD, top + i * ROW_HEIGHT, popup.width() - PAD * 2, ROW_HEIGHT);
            // A short accent bar marks the currently selected option.
            if (Objects.equals(list.get(index).value(), selected.get())) {
                ctx.painter.rect(row.x(), row.y() + 2, 2, ROW_HEIGHT - 4, ctx.accent().base());
            }
            ctx.painter.text(ctx.painter.trim(list.get(index).label().getString(), row.width() - 10), row.x() + 6,
                    row.y() + (ROW_HEIGHT - ctx.painter.lineHeight()) / 2,
                    index == highlight ? UiTheme.TEXT : UiTheme.TEXT_2);
        }
        ctx.painter.scissorOff();
        ctx.painter.popAlpha();
        ctx.painter.popZ();
    }

    @Override
    public boolean isOverPopup(double mouseX, double mouseY) {
        // Only an open popup takes the pointer, so a fading one lets clicks reach the page.
        return open && popup.contains(mouseX, mouseY);
    }

    @Override
    public boolean popupMouseClicked(UiContext ctx, double mouseX, double mouseY, int button) {
        if (!isOverPopup(mouseX, mouseY)) {
            return false;
        }
        // Other buttons over the popup are consumed and do nothing.
        if (button != 0) {
            return true;
        }
        if (filter.bounds().contains(mouseX, mouseY)) {
            return filter.mouseClicked(ctx, mouseX, mouseY, button);
        }
        List<Option> list = filtered();
        int visible = visibleRows(list.size());
        int start = scrollStart(list.size(), visible);
        int index = (int) Math.floor((mouseY - listTop()) / ROW_HEIGHT);
        // Records the row on press; selecting waits for the release.
        pressedOption = index >= 0 && index < visible && start + index < list.size() ? start + index : -1;
        return true;
    }

    @Override
    public boolean popupMouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        int index = pressedOption;
        pressedOption = -1;
        if (index < 0) {
            // A press that was not on a row passes its release to the filter field.
            return filter.mouseReleased(ctx, mouseX, mouseY, button);
        }
        List<Option> list = filtered();
        // Selects only if the row still exists in the current filter and the release is over the
        // open popup.
        if (index < list.size() && isOverPopup(mouseX, mouseY)) {
            select(list.get(index).value());
        }
        return true;
    }

    @Override
    public boolean popupMouseScrolled(double amount) {
        List<Option> list = filtered();
        // Moves one row per event whatever the amount: a positive amount moves up. An empty list
        // clamps to 0.
        highlight = Mth.clamp(highlight - (int) Math.signum(amount), 0, Math.max(0, list.size() - 1));
        return true;
    }

    @Override
    public boolean popupKeyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        if (!open) {
            return false;
        }
        List<Option> list = filtered();
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose.run();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_UP) {
            highlight = Math.max(0, highlight - 1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_DOWN) {
            // Stays on row 0 when the list is empty.
            highlight = Mth.clamp(highlight + 1, 0, Math.max(0, list.size() - 1));
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            if (!list.isEmpty() && highlight >= 0 && highlight < list.size()) {
                select(list.get(highlight).value());
            } else {
                onClose.run();
            }
            return true;
        }
        // Other keys edit the filter field.
        return filter.keyPressed(ctx, keyCode, scanCode, modifiers);
    }

    @Override
    public boolean popupCharTyped(UiContext ctx, char codePoint) {
        if (!open) {
            return false;
        }
        // Typing changes the list, so the highlight returns to the first match.
        highlight = 0;
        return filter.charTyped(ctx, codePoint);
    }

    @Override
    public void close() {
        // Stops at once, with no fade-out.
        open = false;
        closing = false;
    }

    @Override
    public boolean closing() {
        return closing;
    }

    /**
     * onSelect runs before onClose, so the new value is stored before the popup is closed.
     */
    private void select(Object value) {
        UiSound.click();
        onSelect.accept(value);
        onClose.run();
    }
}
