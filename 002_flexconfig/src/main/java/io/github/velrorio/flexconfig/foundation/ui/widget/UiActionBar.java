package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout of the bottom action row.
 *
 * <p>Controls are added left-to-right at a fixed pixel width, packed with {@link #GAP} between
 * slots, and right-aligned to the given edge. A control hidden via
 * {@link UiControl#setVisible} still keeps its slot, so toggling one never reflows its neighbours.
 */
public class UiActionBar {

    /**
     * Pixels between neighbouring slots. usedWidth and the advance in layout both count it, so the
     * two must stay in step.
     */
    private static final int GAP = 4;

    private final List<Slot> slots = new ArrayList<>();

    private record Slot(UiControl control, int width) {}

    /** Appends a control of the given pixel width; returns this for chaining. */
    public UiActionBar add(UiControl control, int width) {
        slots.add(new Slot(control, width));
        return this;
    }

    /** The controls that are currently visible, in row order. */
    public List<UiControl> controls() {
        List<UiControl> out = new ArrayList<>(slots.size());
        for (Slot slot : slots) {
            if (slot.control().visible()) {
                out.add(slot.control());
            }
        }
        return out;
    }

    /** Total pixel width the row needs (slots + gaps), regardless of slot visibility. */
    public int usedWidth() {
        int width = 0;
        for (Slot slot : slots) {
            width += slot.width();
        }
        // An empty bar needs 0, not -GAP. Example: widths 40 and 60 give 100 + 1 * 4 = 104.
        return slots.isEmpty() ? 0 : width + (slots.size() - 1) * GAP;
    }

    /** Places every slot, right-aligned to {@code rightEdge}, at most 16px tall and centred in the row. */
    public void layout(int rightEdge, int rowY, int rowHeight) {
        // The leftmost slot starts here so that the last slot ends exactly at rightEdge. Example:
        // rightEdge 200 and used width 104 put the slots at x = 96 and x = 140, and the second
        // ends at 200. Hidden slots still take their space.
        int x = rightEdge - usedWidth();
        // A row shorter than 16 gives controls the full row height and a vertical offset of 0.
        // Example: a 20px row gives 16px controls, 2px down.
        int height = Math.min(rowHeight, 16);
        for (Slot slot : slots) {
            UiControl control = slot.control();
            control.setBounds(new UiBounds(x, rowY + (rowHeight - height) / 2, slot.width(), height));
            x += slot.width() + GAP;
        }
    }

    /**
     * Hidden controls are still called here; each control's own render returns early when not
     * visible.
     */
    public void render(UiContext ctx) {
        for (Slot slot : slots) {
            slot.control().render(ctx);
        }
    }

    /** Routes a click to the slots in order; returns {@code true} if one consumed it. */
    public boolean mouseClicked(UiContext ctx, double mouseX, double mouseY, int button) {
        // Slots are asked in row order, and the first control that accepts stops the search.
        for (Slot slot : slots) {
            if (slot.control().mouseClicked(ctx, mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /** A widget that consumed the press owns the release; returns {@code true} if one did. */
    public boolean mouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
        // The widgets in this package only claim a release when they were held, so this finds the
        // one that took the press.
        for (Slot slot : slots) {
            if (slot.control().mouseReleased(ctx, mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }
}
