/*
 * Base for value rows. It reads and writes the node's editing value for the context's config,
 * keeps lock, read-only and validation state in ValueRowState, and draws the title, the wrapped
 * description, the change dot, the hover fill and the reset wash. controlBelow is set only by
 * heightFor, so layout, titleTop and render use the value from the last heightFor call. Each frame
 * prepare advances the hover, dot and wash animations and sets button visibility. refresh rebuilds
 * the state and then the buttons' enabled flags, lock icon and tooltip.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.api.ConfigTranslationKeys;
import io.github.velrorio.flexconfig.foundation.client.ClientLockManager;
import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.FlexGuiTextures;
import io.github.velrorio.flexconfig.foundation.ui.core.UiAnim;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiFocus;
import io.github.velrorio.flexconfig.foundation.ui.core.UiMotion;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiStyle;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTexts;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTween;
import io.github.velrorio.flexconfig.foundation.ui.factory.Keybinds;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;
import io.github.velrorio.flexconfig.foundation.ui.model.TriggerKeybindAware;
import io.github.velrorio.flexconfig.foundation.ui.model.ValueRowState;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiActionBar;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiControl;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiIconButton;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * Shared shell of every value row: title plus description, the reset and lock buttons, the
 * hover animation, the change dot and the reset wash. Subclasses add their editor controls
 * through {@link #addAction} or the action bar.
 */
public abstract class ValueRow extends ConfigRow {
    /**
     * Whether the type overrides {@code Object.toString()}, so its text is worth showing
     * instead of the bare class name.
     */
    private static boolean hasCustomToString(Class<?> type) {
        try {
            // getMethod also finds inherited public methods, so a toString declared by any
            // superclass other than Object counts; a missing method counts as none.
            return type.getMethod("toString").getDeclaringClass() != Object.class;
        } catch (NoSuchMethodException ex) {
            return false;
        }
    }

    protected final ValueConfigNode node;
    /**
     * refresh rebuilds this from the node and context; the lock, reset and title colour logic all
     * read it.
     */
    protected final ValueRowState state = new ValueRowState();
    protected final UiActionBar actionBar = new UiActionBar();
    protected final UiActionBar buttons = new UiActionBar();
    protected final UiIconButton reset, lock;
    private final UiText label;
    private final @Nullable UiText tooltip;
    private final UiAnim hoverAnim = new UiAnim(0, UiMotion.HOVER_IN);
    /**
     * dot eases toward 1 while the value differs from its default. wash rests at 1, and wash()
     * runs it again from 0.
     */
    private final UiTween dot = new UiTween(0);
    private final UiTween wash = new UiTween(1);
    /**
     * The last hot state, so the hover animation is retuned only when the state changes.
     */
    private boolean hoverWas;
    /**
     * Stored trimmed and lower case; empty means no underline.
     */
    private String highlightQuery = "";
    private boolean controlBelow;

    public ValueRow(RowContext ctx, ValueConfigNode node) {
        super(ctx);
        this.node = node;
        this.label = node.getTitle();
        this.tooltip = node.getTooltip();
        // Calling through this::resetToDefault means a subclass override (TextRow resyncs its
        // field) also runs from the button.
        reset = new UiIconButton(FlexGuiTextures.ICON_RESET.id, this::resetToDefault);
        reset.tooltip(Translation.RESET_TOOLTIP);
        lock = new UiIconButton(FlexGuiTextures.ICON_UNLOCK.id, this::toggleLock);
        buttons.add(lock, UiTheme.ACTION_SIZE).add(reset, UiTheme.ACTION_SIZE);
    }

    protected Object value() {
        return node.getEditingValue(ctx.config());
    }

    /**
     * Refreshes the whole context after every write; high-frequency sources use writeValue
     * instead.
     */
    protected void setValue(Object value) {
        node.setEditingValue(value);
        ctx.refresh();
    }

    /** Writes without refreshing, for high-frequency value sources. */
    protected void writeValue(Object value) {
        node.setEditingValue(value);
    }

    public void addAction(UiControl control, int width) {
        actionBar.add(control, width);
    }

    public ValueConfigNode node() { return node; }

    public void wash() {
        // render widens the fill with t and fades it with 1 - t over the reset-wash duration.
        wash.start(0, 1, UiMotion.RESET_WASH.durationMs(), UiMotion.RESET_WASH.easing(), 0);
    }

    public void setHighlight(String query) {
        // Lower case in Locale.ROOT matches the lower-cased title in render; null clears the
        // highlight.
        highlightQuery = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
    }

    /** Text form of the current value. */
    public String valueText() {
        Object value = value();
        // A null value gives an empty string rather than "null".
        return value == null ? "" : String.valueOf(value);
    }

    public boolean canReset() {
        // Read-only rows never reset. Otherwise the row can reset when its value differs from its
        // default, or when it is TriggerKeybindAware and reports a trigger keybind even at its
        // default.
        return !state.readOnly && (this instanceof TriggerKeybindAware keybindAware && keybindAware.hasTriggerKeybind()
                || !node.isDefaultValue(ctx.config()));
    }

    public UiText resetLabel() {
        // Goes through defaultText, so subclass formatting applies: a slider row with a Float
        // default of 11.5 shows 11.5.
        return Translation.resetTo(defaultText());
    }

    private boolean focusedWithin(UiContext ui) {
        UiFocus.Target current = ui.focus.current();
        // Compares by identity against this row's controls, including any subclass editors.
        if (current == null) return false;
        for (UiControl control : controls()) {
            if (control == current) return true;
        }
        return false;
    }

    // -- Hooks --

    protected boolean allowLock() { return true; }

    protected boolean showDescription() { return true; }

    /** Y of the title and of the control when it sits beside the title. */
    protected int titleTop() {
        // With the control below, the title is pinned near the top. Otherwise it is centred in the
        // height left after 20px and the extra description lines: height 30 with one line gives
        // (30 - 20 - 0) / 2 + 1 = 6px.
        if (controlBelow) return bounds().y() + 5;
        return bounds().y() + (bounds().height() - 20 - descriptionExtra(bounds().width())) / 2 + 1;
    }

    /** Horizontal room the beside-title control claims. Compact rows may span the icon buttons. */
    protected int titleRightInset() { return buttons.usedWidth() + 4; }

    protected int descriptionLineCount(int width) {
        return tooltip == null || !showDescription() ? 0 : UiTexts.split(tooltip, descriptionWidth(width)).size();
    }

    /** Width left of the control, used to word-wrap the description under the title. */
    private int descriptionWidth(int width) {
        // Reserves the indent (8 plus 8 per depth), the right inset, 12px of padding, 6px for the
        // change dot, and the width of any controls beside the title. Example: depth 1, inset 40,
        // controls 60, changed, width 300 gives 300 - 134 = 166. The result is never below 20.
        int reserved = 8 + depth * 8 + titleRightInset() + 12;
        if (dot.value() > 0.01 || !isDefaultValue()) reserved += 6;
        if (!controlBelow) reserved += actionBar.usedWidth();
        return Math.max(20, width - reserved);
    }

    protected int descriptionExtra(int width) {
        // The first line fits in the base row height; each further line adds 12px, so three lines
        // add 24.
        return Math.max(0, descriptionLineCount(width) - 1) * 12;
    }

    /**
     * Wraps the control below the title when a compact row would have the description
     * fighting it. Wide windows keep everything on one line.
     */
    private boolean needsControlBelow(int width) {
        // Wraps only when the controls take over 40% of the width and leave under 110px. Example:
        // width 200, controls 100, depth 0: 100 > 80 and 200 - 120 = 80 < 110, so the control goes
        // below.
        int used = actionBar.usedWidth();
        int leftReserve = 8 + depth * 8 + used + 12;
        int descWidth = width - leftReserve;
        return used > width * 0.4f && descWidth < 110;
    }

    private int titleColor() {
        // Locked takes priority over read-only, and read-only over a validation error.
        if (state.locked) return UiTheme.LOCKED;
        if (state.readOnly) return UiTheme.DISABLED;
        if (hasError()) return UiTheme.DANGER_LIGHT;
        return UiTheme.TEXT;
    }

    /** Hover tooltip: the title plus default, changed and validation lines; null when only the title would show. */
    protected @Nullable UiText tooltip() {
        UiText out = label.copy();
        boolean extra = false;
        String def = defaultText();
        // A default that formats to an empty string adds no default line, and then no changed line
        // either.
        if (!def.isEmpty()) {
            out = out.append("\n").append(Translation.tooltipDefault(def).copy().withStyle(UiStyle.GRAY));
            extra = true;
            if (!node.isDefaultValue(ctx.config())) {
                out = out.append("\n").append(Translation.TOOLTIP_CHANGED.copy().withStyle(UiStyle.GRAY));
            }
        }
        if (state.validationError != null) {
            out = out.append("\n").append(state.validationError.copy().withStyle(UiStyle.RED));
            extra = true;
        }
        return extra ? out : null;
    }

    protected String defaultText() {
        return displayValue(node.getDefaultValue());
    }

    /** Display form of a raw value; type-specific rows format numbers themselves. */
    protected String displayValue(@Nullable Object value) {
        // Keybind support sees every non-null value first; a null from it hands the value to the
        // switch.
        UiText keybindText = value == null ? null : Keybinds.support().displayValue(value);
        if (keybindText != null) {
            return keybindText.getString();
        }
        // The explicit case null is needed because a pattern switch without one throws on null.
        // Lists recurse: a list of Point(1, 2) and Point(3, 4) gives "[1, 2, 3, 4]".
        return switch (value) {
            case null -> "";
            case List<?> list -> {
                ArrayList<String> parts = new ArrayList<>(list.size());
                for (Object element : list) parts.add(displayValue(element));
                yield "[" + String.join(", ", parts) + "]";
            }
            case Enum<?> constant ->
                    UiText.translatable(ConfigTranslationKeys.enumValue(ctx.modId(), constant)).getString();
            case Boolean bool -> (bool ? Translation.ON_LABEL : Translation.OFF_LABEL).getString();
            case Point point -> point.x + ", " + point.y;
            // Prefer an overridden toString over the raw class name.
            default -> {
                // Types that keep Object's toString show their simple class name.
                if (hasCustomToString(value.getClass())) {
                    try {
                        yield value.toString();
                    } catch (RuntimeException ignored) {
                        // A throwing toString falls through to the class name.
                    }
                }
                yield value.getClass().getSimpleName();
            }
        };
    }

    public void resetToDefault() {
        // Read-only rows ignore resets. The wash starts before the refresh so the redrawn row
        // shows it.
        if (state.readOnly) return;
        writeDefault();
        wash();
        ctx.refresh();
    }

    public void resetToActive() {
        // Unlike resetToDefault, this runs on read-only rows too and plays no wash.
        writeActive();
        ctx.refresh();
    }

    /** Element nodes leave pending locks untouched. */
    protected void writeDefault() {
        if (!node.isElement()) ClientLockManager.clearPendingLock(ctx.fileKey(), node.getLockPath());
        node.resetToDefault();
    }

    protected void writeActive() {
        if (!node.isElement()) ClientLockManager.clearPendingLock(ctx.fileKey(), node.getLockPath());
        node.resetToActive(ctx.config());
    }

    private void toggleLock() {
        // Requests the opposite of the current lock as a pending change; state.locked changes only
        // after state is rebuilt.
        ClientLockManager.setPendingLock(ctx.fileKey(), node.getLockPath(), !state.locked);
        ctx.refresh();
    }

    // -- ConfigRow lifecycle --

    @Override
    public String configPath() {
        return node.getPath();
    }

    @Override
    public void onEnter() { expand(); }

    @Override
    public void onExit() { collapse(); }

    /**
     * A row counts as gone only once its exit has started and its height animation has settled.
     */
    @Override
    public boolean exited() { return exiting() && heightSettled(); }

    @Override
    public int heightFor(int width) {
        // A side effect: caches the wrap decision that layout and titleTop later read.
        controlBelow = needsControlBelow(width);
        // Example: two description lines with the control beside the title give ROW_HEIGHT + 12.
        return UiTheme.ROW_HEIGHT + (controlBelow ? 22 : 0) + descriptionExtra(width);
    }

    @Override
    public void prepare(UiContext ui) {
        // Focus on any of the row's controls keeps the highlight, so keyboard navigation shows it
        // too.
        boolean hot = hovered(ui) || focusedWithin(ui);
        if (hot != hoverWas) {
            hoverAnim.retune(hot ? UiMotion.HOVER_IN : UiMotion.HOVER_OUT);
            hoverAnim.target(hot ? 1 : 0);
            hoverWas = hot;
        }
        hoverAnim.update(ui.delta);
        boolean changed = !isDefaultValue();
        float targetDot = changed ? 1 : 0;
        // Restarts only when the target flips, so the dot animation is not restarted every frame.
        if (dot.target() != targetDot) dot.start(targetDot, UiMotion.DOT);
        dot.update(ui.delta);
        wash.update(ui.delta);
        reset.setVisible(canReset());
        // The lock shows only while the row is hot, the state allows it and the subclass permits
        // locking.
        lock.setVisible(hot && state.showLock && allowLock());
    }

    @Override
    public void layout() {
        int right = bounds().right() - 6;
        // Below the title, a 16px bar sits 4px above the bottom; beside it, the bar spans the row
        // height.
        if (controlBelow) actionBar.layout(right, bounds().bottom() - 16 - 4, 16);
        else actionBar.layout(right, bounds().y(), bounds().height());
        boolean titleControl = !controlBelow && !actionBar.controls().isEmpty();
        // The buttons sit 4px left of controls beside the title; otherwise they are flush right.
        buttons.layout(titleControl ? right - actionBar.usedWidth() - 4 : right,
                bounds().y() + (bounds().height() - 16) / 2, 16);
    }

    @Override
    public void render(UiContext ui) {
        UiPainter p = ui.painter;
        float hover = (float) hoverAnim.get();
        if (hover > 0.01f) p.rect(bounds(), UiTheme.mulAlpha(UiTheme.ROW_HOVER, hover));
        if (!wash.done()) {
            // At t = 0.5 the wash covers half the width at half alpha.
            float t = wash.value();
            p.rect(bounds().x(), bounds().y(), Math.round(bounds().width() * t),
                    bounds().height(), UiTheme.mulAlpha(ui.accent().wash(), 1f - t));
        }
        p.groove(bounds().x(), bounds().right(), bounds().bottom() - 2);

        int x = bounds().x() + 8 + depth * 8;
        // The dot grows to 2px. A value under 0.25 rounds to 0, so nothing is drawn and the title
        // stays unshifted.
        int dotSize = Math.round(2 * dot.value());
        if (dotSize > 0) {
            p.rect(x, titleTop() + 3, dotSize, dotSize, ui.accent().bright());
            x += 6;
        }
        // The same width trims the title and wraps the description, so both share one column.
        int titleWidth = descriptionWidth(bounds().width());
        String title = p.trim(label.getString(), titleWidth);
        int titleY = titleTop();
        p.text(title, x, titleY, titleColor());
        // Underline every match of the search query in the (possibly trimmed) title.
        if (!highlightQuery.isEmpty()) {
            String lower = title.toLowerCase(Locale.ROOT);
            int from = 0;
            while (true) {
                // The search resumes after each match, so matches never overlap: "aa" in "aaaa" is
                // underlined at 0 and 2.
                int at = lower.indexOf(highlightQuery, from);
                if (at < 0) break;
                // Offsets are measured on the shown title's substrings, so the underline follows
                // the actual glyph widths.
                int x0 = x + p.textWidth(title.substring(0, at));
                int x1 = x0 + p.textWidth(title.substring(at, at + highlightQuery.length()));
                p.rect(x0, titleY + 9, x1 - x0, 1, ui.accent().base());
                from = at + highlightQuery.length();
            }
        }
        if (tooltip != null && showDescription()) {
            int y = titleY + 11;
            // Lines start 11px below the title and step by 12px, which matches descriptionExtra.
            for (UiText line : UiTexts.split(tooltip, titleWidth)) {
                p.text(line, x, y, UiTheme.TEXT_2);
                y += 12;
            }
        }
        actionBar.render(ui);
        buttons.render(ui);
        // The tooltip supplier is passed lazily and is registered only while the row is hovered
        // and not exiting.
        if (!exiting() && hovered(ui)) ui.hover(this, this::tooltip, bounds());
    }

    @Override
    public List<UiControl> controls() {
        // Action-bar controls come first, then the lock and reset buttons; focusedWithin checks
        // this list.
        ArrayList<UiControl> out = new ArrayList<>(actionBar.controls());
        out.addAll(buttons.controls());
        return out;
    }

    @Override
    public void refresh() {
        state.refresh(node, ctx);
        reset.setEnabled(canReset());
        // The lock is enabled only when it is shown and locking is allowed.
        lock.setEnabled(state.showLock && state.canLock);
        lock.setIcon((state.locked ? FlexGuiTextures.ICON_LOCK : FlexGuiTextures.ICON_UNLOCK).id);
        lock.setTooltip(state.locked ? Translation.LOCKED_TOOLTIP : Translation.UNLOCK_TOOLTIP);
    }

    @Override
    public boolean hasError() {
        return state.validationError != null;
    }

    @Override
    public boolean isChanged() {
        return state.changed;
    }

    @Override
    public boolean isDefaultValue() {
        // Checked live against the config, unlike isChanged, which reads the cached state.
        return node.isDefaultValue(ctx.config());
    }
}
