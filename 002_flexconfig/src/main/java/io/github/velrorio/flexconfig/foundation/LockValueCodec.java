package io.github.velrorio.flexconfig.foundation;

import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Text codec between a configuration value and its user-facing string.
 *
 * <p>Display format: scalars are the plain {@code toString}; color ints use a
 * zero-padded {@code 0x} hex; {@code Point} displays as {@code x, y}; other
 * collections as comma-separated elements.
 */
public class LockValueCodec {

    /** The user-facing string for {@code value}, given its node. */
    public static String format(ValueConfigNode node, Object value) {
        if (node.isColorValue()) {
            // The value must be an integral boxed type or String.format throws; e.g. 0xFF8800
            // without alpha formats as "0xFF8800".
            return String.format(node.colorHasAlpha() ? "0x%08X" : "0x%06X", value);
        }

        // name() rather than toString(), so the text feeds back through Enum.valueOf in toEnum.
        if (value instanceof Enum<?> e) {
            return e.name();
        }

        if (value instanceof Point p) {
            // Same "x, y" shape that toPoint splits on the comma.
            return p.x + ", " + p.y;
        }

        if (value instanceof Collection<?> coll) {
            return join(coll);
        }

        return String.valueOf(value);
    }

    /** Comma-separated elements, ignoring {@code null} slots. */
    private static String join(Collection<?> coll) {
        ArrayList<String> parts = new ArrayList<>(coll.size());
        for (Object e : coll) {
            if (e != null) {
                parts.add(String.valueOf(e));
            }
        }

        return String.join(", ", parts);
    }

    /**
     * Converts text into the TOML shape for {@code node} — boxing numbers,
     * turning an {@code x, y} point into an {@code [x, y]} list, splitting a
     * comma-list into its elements, and validating enums/booleans. Returns
     * {@code null} for an empty input or when the text does not parse.
     */
    public static @Nullable Object toToml(ValueConfigNode node, String text) {
        // Empty text is rejected before the type check, so even a String node cannot be set to "".
        if (text.isEmpty()) {
            return null;
        }

        Class<?> ty = node.getValueType();

        // Checked before the value type, so color text always goes through Long.decode, which
        // accepts "0x", "#" and octal forms.
        if (node.isColorValue()) {
            return toInt(text);
        }

        if (ty == String.class) {
            return text;
        } else if (ty == List.class) {
            return toList(node.getElementType(), text);
        } else if (ty == Point.class) {
            return toPoint(text);
        } else if (ty == Boolean.class) {
            // Only exact lowercase "true" or "false"; "True" yields null.
            return text.equals("true") ? Boolean.TRUE : text.equals("false") ? Boolean.FALSE : null;
        } else if (ty == Character.class) {
            return text.length() == 1 ? text.charAt(0) : null;
        } else if (ty.isEnum()) {
            return toEnum(ty, text);
        } else {
            return toNumber(ty, text);
        }
    }

    private static @Nullable Integer toInt(String text) {
        try {
            // A colour with alpha fills all 32 bits, so "0xFF112233" is read as the int that
            // format gave it.
            long value = Long.decode(text);
            return value >= Integer.MIN_VALUE && value <= 0xFFFFFFFFL ? (int) value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Splits comma/bracket-delimited text into an element list, or {@code null} on any bad element. */
    private static @Nullable Object toList(@Nullable ElementType elementType, String text) {
        // Nested collections are not parsed; missing or collection element types yield null.
        if (elementType == null || elementType.isCollection()) {
            return null;
        }

        Class<?> elemType = elementType.raw();
        String trimmed = text.trim();
        // Optional brackets are dropped, e.g. "[1, 2]" becomes "1, 2".
        if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
            trimmed = trimmed.substring(1, trimmed.length() - 1).trim();
        }
        // "[]" gives an empty list, unlike empty text, which gave null above.
        if (trimmed.isEmpty()) {
            return List.of();
        }

        ArrayList<Object> list = new ArrayList<>();
        // Splitting on commas means String elements cannot contain commas, and blank items are
        // skipped: "a,,b" gives [a, b].
        for (String item : trimmed.split(",")) {
            String itemTrim = item.trim();
            if (!itemTrim.isEmpty()) {
                Object parsed = elemType == String.class ? itemTrim : toElement(elemType, itemTrim);
                // One unparseable element rejects the whole list.
                if (parsed == null) {
                    return null;
                } else {
                    list.add(parsed);
                }
            }
        }
        return list;
    }

    /** Parses an {@code x, y} point into the {@code [x, y]} list the Point adapter stores, or {@code null}. */
    private static @Nullable Object toPoint(String text) {
        // "3, 4" gives x=3, y=4; any other element count is rejected.
        String[] coords = text.split(",");
        if (coords.length != 2) {
            return null;
        }
        try {
            return List.of(Integer.parseInt(coords[0].trim()), Integer.parseInt(coords[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Parses an enum constant by name, or {@code null} if it does not match. */
    private static @Nullable Object toEnum(Class<?> ty, String text) {
        try {
            @SuppressWarnings({"unchecked", "rawtypes"})
            Object enumValue = Enum.valueOf((Class<Enum>) ty, text);
            return enumValue;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Parses a primitive numeric of the requested boxed type, or {@code null}. */
    private static @Nullable Object toNumber(Class<?> ty, String text) {
        try {
            // Integer and Long accept "0x" and "#" prefixes via decode; Byte and Short take
            // decimal only.
            if (ty == Integer.class) {
                return Integer.decode(text);
            } else if (ty == Long.class) {
                return Long.decode(text);
            } else if (ty == Byte.class) {
                return Byte.parseByte(text);
            } else if (ty == Short.class) {
                return Short.parseShort(text);
            } else if (ty == Float.class) {
                return Float.parseFloat(text);
            } else if (ty == Double.class) {
                return Double.parseDouble(text);
            } else {
                // Unsupported value types yield null rather than throwing.
                return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Parses a single list element of the given type, or {@code null}. */
    private static @Nullable Object toElement(Class<?> elemType, String text) {
        if (elemType == Boolean.class) {
            return text.equals("true") ? Boolean.TRUE : text.equals("false") ? Boolean.FALSE : null;
        } else if (elemType == Character.class) {
            return text.length() == 1 ? text.charAt(0) : null;
        } else if (elemType.isEnum()) {
            return toEnum(elemType, text);
        } else {
            return toNumber(elemType, text);
        }
    }
}
