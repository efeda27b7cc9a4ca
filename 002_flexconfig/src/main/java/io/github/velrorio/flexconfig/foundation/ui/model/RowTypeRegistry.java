/*
 * Picks the row widget used to edit a value node. create walks the registrations in insertion
 * order and returns the first factory whose key type is assignable from the node's value type; if
 * none matches, it returns an unsupported-type row. The static block fills the registry when the
 * class loads. Numeric types get a slider when the node has a slider range, and otherwise a number
 * row built from a parser, an input check and a formatter.
 */
package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.row.BooleanRow;
import io.github.velrorio.flexconfig.foundation.ui.row.ColorRow;
import io.github.velrorio.flexconfig.foundation.ui.row.ConfigRow;
import io.github.velrorio.flexconfig.foundation.ui.row.EnumRow;
import io.github.velrorio.flexconfig.foundation.ui.row.InfoRow;
import io.github.velrorio.flexconfig.foundation.ui.row.NumberRow;
import io.github.velrorio.flexconfig.foundation.ui.row.PointRow;
import io.github.velrorio.flexconfig.foundation.ui.row.SliderRow;
import io.github.velrorio.flexconfig.foundation.ui.row.TextRow;
import io.github.velrorio.flexconfig.foundation.ui.row.UnsupportedTypeRow;

import java.awt.Point;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Maps a {@code valueType} to a {@link ConfigRow} factory; the first registered assignable type wins. */
public class RowTypeRegistry {
    @FunctionalInterface
    public interface Factory {
        ConfigRow create(RowContext ctx, ValueConfigNode node);
    }

    /**
     * LinkedHashMap keeps insertion order, which the first-match lookup in create depends on. A
     * key that is already present keeps its original position when register replaces its factory.
     */
    private static final Map<Class<?>, Factory> defaults = new LinkedHashMap<>();

    static {
        register(Boolean.class, BooleanRow::new);

        register(Integer.class, RowTypeRegistry::integerRow);

        // A slider returns a double, and each converter turns it into the field's type. For
        // example, 2.6 becomes 3L through Math::round for Long, while integerRow casts the rounded
        // value to int.
        register(Long.class, (ctx, n) -> n.getSliderRange() != null
                ? new SliderRow(ctx, n, Math::round)
                : new NumberRow(ctx, n, RowTypeRegistry::parseLong, RowTypeRegistry::longText, String::valueOf));
        register(Float.class, (ctx, n) -> n.getSliderRange() != null
                ? new SliderRow(ctx, n, d -> (float) d)
                : new NumberRow(ctx, n, RowTypeRegistry::parseFloat, RowTypeRegistry::floatText, String::valueOf));
        register(Double.class, (ctx, n) -> n.getSliderRange() != null
                ? new SliderRow(ctx, n, d -> d)
                : new NumberRow(ctx, n, RowTypeRegistry::parseDouble, RowTypeRegistry::doubleText, String::valueOf));

        // Byte and Short have no slider branch, even when the node has a slider range, and they
        // reuse the integer input check.
        register(Byte.class, (ctx, n) -> new NumberRow(ctx, n, RowTypeRegistry::parseByte, RowTypeRegistry::integerText, String::valueOf));
        register(Short.class, (ctx, n) -> new NumberRow(ctx, n, RowTypeRegistry::parseShort, RowTypeRegistry::integerText, String::valueOf));

        register(Character.class, RowTypeRegistry::characterRow);

        // Matching uses assignability, so any enum value type reaches this single Enum entry.
        register(Enum.class, RowTypeRegistry::enumRow);

        register(String.class, (ctx, n) -> new TextRow(ctx, n, s -> s, s -> true, String::valueOf));
        register(Point.class, PointRow::new);

        // Collection placeholder; the real expanding rows come from CollectionRows via the builders.
        register(List.class, RowTypeRegistry::collectionPlaceholder);
    }

    /**
     * A later registration for a new type goes after the built-in entries, so it is only reached
     * when no earlier entry is assignable.
     */
    public static void register(Class<?> type, Factory factory) {
        defaults.put(type, factory);
    }

    public static ConfigRow create(RowContext ctx, ValueConfigNode node) {
        for (var entry : defaults.entrySet()) {
            // The key must be a supertype of the node's type; for example, a node typed as some
            // enum class matches the Enum key.
            if (entry.getKey().isAssignableFrom(node.getValueType())) return entry.getValue().create(ctx, node);
        }

        return new UnsupportedTypeRow(ctx, node, 0);
    }

    private static ConfigRow integerRow(RowContext ctx, ValueConfigNode n) {
        // The color check runs first, so an int that has both a color marker and a slider range
        // becomes a color row.
        if (n.isColorValue()) return new ColorRow(ctx, n);
        if (n.getSliderRange() != null) return new SliderRow(ctx, n, d -> (int) Math.round(d));
        return new NumberRow(ctx, n, RowTypeRegistry::parseInt, RowTypeRegistry::integerText, String::valueOf);
    }

    private static ConfigRow characterRow(RowContext ctx, ValueConfigNode n) {
        // Empty text parses to char 0, and char 0 or null displays as empty text, so clearing the
        // field round-trips. Text longer than one character fails the input check.
        return new TextRow(ctx, n, s -> s.isEmpty() ? (char) 0 : s.charAt(0), s -> s.length() <= 1, c -> c == null || (Character) c == '\0' ? "" : String.valueOf(c), 1);
    }

    private static ConfigRow enumRow(RowContext ctx, ValueConfigNode n) {
        return new EnumRow(ctx, n);
    }

    private static ConfigRow collectionPlaceholder(RowContext ctx, ValueConfigNode n) {
        return new InfoRow(ctx, placeholder(ctx, n), 0, false);
    }

    private static UiText placeholder(RowContext ctx, ValueConfigNode n) {
        // The text is the node's title, then ": ", then the String.valueOf form of the current
        // editing value.
        Object v = n.getEditingValue(ctx.config());
        return n.getTitle().append(": ").append(String.valueOf(v));
    }

    /**
     * Empty text or a lone minus sign counts as zero, so a partly typed value such as "-" parses
     * to 0 instead of reaching the parse call.
     */
    private static boolean isZero(String s) { return s.isEmpty() || s.equals("-"); }

    private static Object parseInt(String s) { return isZero(s) ? 0 : Integer.parseInt(s); }
    /**
     * The check allows an optional leading minus followed by digits, so "-12" passes and "1-2"
     * fails.
     */
    private static boolean integerText(String s) { return isZero(s) || s.matches("-?\\d*"); }

    private static Object parseLong(String s) { return isZero(s) ? 0L : Long.parseLong(s); }
    private static boolean longText(String s) { return isZero(s) || s.matches("-?\\d*"); }

    private static Object parseFloat(String s) { return isZero(s) ? 0f : Float.parseFloat(s); }
    /**
     * The check allows at most one dot after the digits, so "3." and ".5" pass while "1.2.3"
     * fails.
     */
    private static boolean floatText(String s) { return isZero(s) || s.matches("-?\\d*(\\.\\d*)?"); }

    private static Object parseDouble(String s) { return isZero(s) ? 0d : Double.parseDouble(s); }
    private static boolean doubleText(String s) { return isZero(s) || s.matches("-?\\d*(\\.\\d*)?"); }

    private static Object parseByte(String s) { return isZero(s) ? (byte) 0 : Byte.parseByte(s); }
    private static Object parseShort(String s) { return isZero(s) ? (short) 0 : Short.parseShort(s); }
}
