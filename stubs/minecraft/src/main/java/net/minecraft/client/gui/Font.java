// Stand-in for net.minecraft.client.gui.Font, not the real class: a fixed-width font, 6 px a character (7 when
// bold) and 9 px a line, which the stand-in GuiGraphics draws with.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    /** Width of one code point in a style. */
    static int advance(Style style) {
        return style.isBold() ? 7 : 6;
    }

    public int width(String text) {
        // Every code point counts 6 px. The game's font measures each glyph's own width and skips
        // section-sign formatting codes, but here those codes are counted too.
        return text.codePointCount(0, text.length()) * 6;
    }

    public int width(FormattedText text) {
        int[] width = {0};
        text.visit((style, piece) -> {
            width[0] += piece.codePointCount(0, piece.length()) * advance(style);
            return Optional.empty();
        }, Style.EMPTY);
        return width[0];
    }

    public int width(FormattedCharSequence text) {
        int[] width = {0};
        text.accept((index, style, codePoint) -> {
            width[0] += advance(style);
            return true;
        });
        return width[0];
    }

    /** The longest prefix that fits in maxWidth. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int end = 0;
        int width = 0;
        while (end < text.length() && width + 6 <= maxWidth) {
            width += 6;
            end += Character.charCount(text.codePointAt(end));
        }
        return text.substring(0, end);
    }

    /**
     * Word-wraps to lines no wider than maxWidth (a word longer than a line is cut), breaking at each newline;
     * the space a line breaks at is dropped. Empty text gives no lines.
     */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<Integer> codePoints = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        text.visit((style, piece) -> {
            piece.codePoints().forEach(cp -> {
                codePoints.add(cp);
                styles.add(style);
            });
            return Optional.empty();
        }, Style.EMPTY);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int n = codePoints.size();
        if (n == 0) return lines;
        int start = 0;
        int width = 0;
        int lastSpace = -1;
        for (int i = 0; i < n; i++) {
            int cp = codePoints.get(i);
            if (cp == '\n') {
                lines.add(line(codePoints, styles, start, i));
                start = i + 1;
                width = 0;
                lastSpace = -1;
                continue;
            }
            int w = advance(styles.get(i));
            if (width + w > maxWidth && i > start) {
                if (cp == ' ') {
                    lines.add(line(codePoints, styles, start, i));
                    start = i + 1;
                    width = 0;
                    lastSpace = -1;
                    continue;
                }
                if (lastSpace >= start) {
                    lines.add(line(codePoints, styles, start, lastSpace));
                    start = lastSpace + 1;
                    lastSpace = -1;
                    width = 0;
                    for (int j = start; j < i; j++) width += advance(styles.get(j));
                }
                if (width + w > maxWidth && i > start) {
                    lines.add(line(codePoints, styles, start, i));
                    start = i;
                    width = 0;
                }
            }
            if (cp == ' ') lastSpace = i;
            width += w;
        }
        lines.add(line(codePoints, styles, start, n));
        return lines;
    }

    private static FormattedCharSequence line(List<Integer> codePoints, List<Style> styles, int from, int to) {
        List<Integer> lineCodePoints = List.copyOf(codePoints.subList(from, to));
        List<Style> lineStyles = List.copyOf(styles.subList(from, to));
        return sink -> {
            for (int i = 0; i < lineCodePoints.size(); i++) {
                if (!sink.accept(i, lineStyles.get(i), lineCodePoints.get(i))) return false;
            }
            return true;
        };
    }
}
