/*
 * Draws a wrapped text panel. The text is split to a fixed maximum width, and the panel is sized
 * from the widest real line plus padding. It is placed below the anchor, or below the pointer when
 * the anchor has no size, and flips above when there is no room below. It is then clamped to a
 * 2-pixel screen margin and, if requested, moved off the pointer. Drawing happens after a painter
 * flush: fill, border, then lines, with the first line in TEXT and the rest in TEXT_2.
 */
package io.github.velrorio.flexconfig.foundation.ui.core;

import java.util.List;

/**
 * 绘制自动换行的提示面板。
 */
public class UiTooltipRenderer {
    private static final int MAX_WIDTH = 192;
    private static final int PADDING = 4;
    private static final int GAP = 6;

    /**
     * 绘制多行自动换行的信息面板,避开鼠标光标与目标区域。
     *
     * @param anchor 目标区域的全局边界,用于定位
     * @param mouseX 当前鼠标 X(用于避让)
     * @param mouseY 当前鼠标 Y(用于避让)
     */
    public static void render(UiPainter painter, UiText text, UiBounds anchor,
                              int mouseX, int mouseY, int screenWidth, int screenHeight,
                              boolean avoidPointer) {
        List<UiText> lines = painter.split(text, MAX_WIDTH); // 按真实像素预算换行
        if (lines.isEmpty()) return;
        int width = 0;
        for (UiText line : lines) width = Math.max(width, painter.textWidth(line)); // 面板宽度由最长真实行决定
        width += PADDING * 2;
        int lineHeight = painter.lineHeight();
        // The trailing -1 drops one row from the bottom. For example, 3 lines at line height 9
        // give 27 + 8 - 1 = 34.
        int height = lines.size() * lineHeight + PADDING * 2 - 1;

        // An anchor with zero width and height counts as absent, so the pointer is used as a point
        // anchor with no height.
        boolean hasAnchor = anchor.width() > 0 || anchor.height() > 0;
        int anchorX = hasAnchor ? anchor.x() : mouseX;
        int anchorY = hasAnchor ? anchor.y() : mouseY;
        int anchorBottom = hasAnchor ? anchor.bottom() : mouseY;

        // Math.clamp throws when its minimum exceeds its maximum. The Math.max(2, …) keeps the
        // upper bound at least 2 when the panel is wider than the screen, so it is pinned to the
        // left margin instead.
        int x = Math.clamp(anchorX, 2, Math.max(2, screenWidth - width - 2));
        int y = anchorBottom + GAP;
        if (y + height > screenHeight - 2) {
            y = anchorY - GAP - height; // 下方放不下时翻到上方
        }
        // The flip above can produce a negative y, and this clamp pulls it back inside the screen.
        // The same max guard handles panels taller than the screen.
        y = Math.clamp(y, 2, Math.max(2, screenHeight - height - 2));

        // 避免面板覆盖到鼠标
        if (avoidPointer && mouseX >= x - 2 && mouseX <= x + width + 2
                && mouseY >= y - 2 && mouseY <= y + height + 2) {
            int below = mouseY + 12;
            int above = mouseY - 8 - height;
            // The panel goes 12 below the pointer if it fits inside the bottom margin. Otherwise
            // it goes 8 above, floored at 2, and this can still overlap the pointer on very short
            // screens.
            y = below + height <= screenHeight - 2 ? below : Math.max(2, above);
        }

        painter.flush();
        painter.rect(x, y, width, height, UiTheme.WELL);
        painter.border(x, y, width, height, UiTheme.OUTLINE);
        int textY = y + PADDING;
        for (int i = 0; i < lines.size(); i++) {
            painter.text(lines.get(i), x + PADDING, textY, i == 0 ? UiTheme.TEXT : UiTheme.TEXT_2);
            textY += lineHeight;
        }
    }
}
