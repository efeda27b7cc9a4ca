/*
 * Maps Java field types to adapters that convert between live values, stored backend values and
 * editable text. Both register and adapterFor normalize primitive types to their box class through
 * FieldAccess.boxed, so int and Integer fields share one entry. Lookup scans the shared list
 * twice: first for an identical class, then for the first registered supertype in list order. The
 * static block installs the built-in adapters when the class is initialized, and later register
 * calls can add to or replace them.
 */
package io.github.velrorio.flexconfig.api.registration;

import io.github.velrorio.flexconfig.foundation.FieldAccess;

import java.awt.Point;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * The {@link ConfigValueAdapter} registry, extensible at runtime through
 * {@link #register}. Adapters match by EXACT declared type first, then by
 * assignable supertype.
 *
 * <p>Built-ins: exact registrations for the primitives (via their box type),
 * {@code String}, {@code java.awt.Point} (a raw {@code [x, y]} list); an
 * assignable-supertype registration ({@code Enum.class}) covers every enum
 * constant.
 */
public final class ConfigValueRegistry {

    /**
     * Registers {@code type} with an EXACT type match: the natural
     * registrations are the box types ({@code Integer.class}), which also
     * happens to be the exact declared type of boxed fields. Re-registering
     * a type replaces the previous adapter.
     */
    public static void register(Class<?> type, ConfigValueAdapter<?> adapter) {
        // Normalizing here is what lets adapterFor, which normalizes the same way, find an entry
        // registered under int.class when the field is declared Integer, and the reverse.
        Class<?> boxed = FieldAccess.boxed(type);
        // Replacement removes the old entry and appends the new one, so a re-registered type moves
        // to the end of the list and drops in priority for the supertype scan.
        ADAPTERS.removeIf(pair -> pair.type == boxed);
        ADAPTERS.add(new Entry(boxed, adapter));
    }

    /**
     * The adapter for a declared type: exact match first, then the first
     * registered assignable supertype. {@code null} when the type is
     * unsupported.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static ConfigValueAdapter<Object> adapterFor(Class<?> fieldType) {
        // An int field becomes Integer.class here, which is the key the numeric built-ins were
        // registered under.
        Class<?> type = FieldAccess.boxed(fieldType);
        for (Entry pair : ADAPTERS) {
            if (pair.type == type) {
                return (ConfigValueAdapter<Object>) pair.adapter;
            }
        }
        // The fallback takes the first assignable entry in list order, not the closest supertype.
        // For example, an enum field has no exact entry, but Enum.class is assignable from it, so
        // the field gets EnumAdapter.
        for (Entry pair : ADAPTERS) {
            if (pair.type.isAssignableFrom(type)) {
                return (ConfigValueAdapter<Object>) pair.adapter;
            }
        }
        // A declared type with no exact or supertype entry, for example a List field, gets null.
        return null;
    }

    private record Entry(Class<?> type, ConfigValueAdapter<?> adapter) {
    }

    // ===== Built-ins =====

    private static final List<Entry> ADAPTERS = new CopyOnWriteArrayList<>();

    static {
        // Booleans parse only the exact literals "true" and "false".
        register(Boolean.class, new BooleanAdapter());
        // A single instance serves all six numeric box types because decode and parse choose the
        // width from the fieldType passed on each call.
        NumberAdapter numberAdapter = new NumberAdapter();
        register(Byte.class, numberAdapter);
        register(Short.class, numberAdapter);
        register(Integer.class, numberAdapter);
        register(Long.class, numberAdapter);
        register(Float.class, numberAdapter);
        register(Double.class, numberAdapter);
        register(Character.class, new CharacterAdapter());
        register(String.class, new StringAdapter());
        // Enums via the supertype fallback (exact enum classes never equal Enum,
        // so the fallback is what serves them).
        register(Enum.class, new EnumAdapter());
        // `[x, y]` -- a raw list, no tagging.
        register(Point.class, new PointAdapter());
    }

    private static final class BooleanAdapter implements ConfigValueAdapter<Object> {
        @Override
        public Object encode(Object value) {
            return value;
        }

        @Override
        public Object decode(Class<?> fieldType, Object stored) {
            // Only an actual Boolean is revived; a stored string such as "true" yields null.
            return stored instanceof Boolean bool ? bool : null;
        }

        @Override
        public String format(Class<?> fieldType, Object value) {
            return String.valueOf(value);
        }

        @Override
        public Object parse(Class<?> fieldType, String text) {
            // Matching is case-sensitive and does not trim, so "True" and " true" both yield null.
            if (text.equals("true")) {
                return Boolean.TRUE;
            }
            if (text.equals("false")) {
                return Boolean.FALSE;
            }
            return null;
        }
    }

    private static final class NumberAdapter implements ConfigValueAdapter<Object> {
        @Override
        public Object encode(Object value) {
            return value;
        }

        @Override
        public Object decode(Class<?> fieldType, Object stored) {
            if (!(stored instanceof Number value)) {
                return null;
            }
            // Stored numbers take the TARGET field's type, not their own width.
            return switch (fieldType.getName()) {
                // Narrowing follows Java primitive conversion. A stored 300 revived for a byte
                // field becomes 44, and 3.9 revived for an int field becomes 3.
                case "int", "java.lang.Integer" -> value.intValue();
                case "long", "java.lang.Long" -> value.longValue();
                case "double", "java.lang.Double" -> value.doubleValue();
                case "float", "java.lang.Float" -> value.floatValue();
                case "byte", "java.lang.Byte" -> value.byteValue();
                case "short", "java.lang.Short" -> value.shortValue();
                // Any field type name not listed here yields null, even when the stored value is a
                // Number.
                default -> null;
            };
        }

        @Override
        public String format(Class<?> fieldType, Object value) {
            return String.valueOf(value);
        }

        @Override
        public Object parse(Class<?> fieldType, String text) {
            try {
                return switch (fieldType.getName()) {
                    // Integer.decode and Long.decode accept radix prefixes, so "0x10" gives 16 and
                    // "010" gives 8. The byte and short branches parse decimal only, so "0x10"
                    // fails there.
                    case "int", "java.lang.Integer" -> Integer.decode(text);
                    case "long", "java.lang.Long" -> Long.decode(text);
                    case "double", "java.lang.Double" -> Double.parseDouble(text);
                    case "float", "java.lang.Float" -> Float.parseFloat(text);
                    case "byte", "java.lang.Byte" -> Byte.parseByte(text);
                    case "short", "java.lang.Short" -> Short.parseShort(text);
                    default -> null;
                };
            } catch (NumberFormatException exception) {
                // Malformed text and out-of-range values both end here. For example, "200" for a
                // byte field throws and comes back as null.
                return null;
            }
        }
    }

    private static final class CharacterAdapter implements ConfigValueAdapter<Object> {
        @Override
        public Object encode(Object value) {
            // A char is stored as a one-character string. decode then requires a length of exactly
            // one, so an empty string or "ab" revives to null.
            return String.valueOf(value);
        }

        @Override
        public Object decode(Class<?> fieldType, Object stored) {
            return stored instanceof String string && string.length() == 1 ? string.charAt(0) : null;
        }

        @Override
        public String format(Class<?> fieldType, Object value) {
            return String.valueOf(value);
        }

        @Override
        public Object parse(Class<?> fieldType, String text) {
            // The text is not trimmed, so " a" has length 2 and is rejected.
            return text.length() == 1 ? text.charAt(0) : null;
        }
    }

    private static final class StringAdapter implements ConfigValueAdapter<Object> {
        @Override
        public Object encode(Object value) {
            return value;
        }

        @Override
        public Object decode(Class<?> fieldType, Object stored) {
            // Stored numbers are accepted and stringified.
            return stored instanceof String string
                    ? string : stored instanceof Number number ? number.toString() : null;
        }

        @Override
        public String format(Class<?> fieldType, Object value) {
            return String.valueOf(value);
        }

        @Override
        public Object parse(Class<?> fieldType, String text) {
            // Every input is accepted unchanged, including empty text, so parse never returns null
            // for a non-null string.
            return text;
        }
    }

    private static final class EnumAdapter implements ConfigValueAdapter<Object> {
        private static Object enumValue(Class<?> fieldType, String constantName) {
            // Names are compared case-sensitively against the constants of the field's declared
            // class, so "red" does not match RED.
            for (Object constant : fieldType.getEnumConstants()) {
                if (((Enum) constant).name().equals(constantName)) {
                    return constant;
                }
            }
            // Throws rather than returning null; parse, which decode goes through too, catches it.
            throw new IllegalArgumentException("No enum constant %s.%s".formatted(fieldType.getCanonicalName(), constantName));
        }

        @Override
        public Object encode(Object value) {
            // Values are stored by constant name, so reordering constants keeps stored values
            // valid, but a renamed constant makes old values decode to null.
            return ((Enum<?>) value).name();
        }

        @Override
        public Object decode(Class<?> fieldType, Object stored) {
            // Non-string stored values yield null directly; unknown names yield null through
            // parse.
            return stored instanceof String name ? parse(fieldType, name) : null;
        }

        @Override
        public String format(Class<?> fieldType, Object value) {
            return ((Enum<?>) value).name();
        }

        @Override
        public Object parse(Class<?> fieldType, String text) {
            try {
                return enumValue(fieldType, text);
            } catch (IllegalArgumentException exception) {
                return null;
            }
        }
    }

    private static final class PointAdapter implements ConfigValueAdapter<Object> {
        @Override
        public Object encode(Object value) {
            Point point = (Point) value;
            // decode accepts any Number elements and truncates them, so a stored [3.0, 4.7]
            // revives as Point(3, 4).
            return List.of(point.x, point.y);
        }

        @Override
        public Object decode(Class<?> fieldType, Object stored) {
            if (stored instanceof List<?> list && list.size() == 2
                    && list.get(0) instanceof Number x && list.get(1) instanceof Number y) {
                return new Point(x.intValue(), y.intValue());
            }
            return null;
        }

        @Override
        public String format(Class<?> fieldType, Object value) {
            Point point = (Point) value;
            // This output reads back through parse: "3, 4" splits on the comma and each part is
            // trimmed.
            return point.x + ", " + point.y;
        }

        @Override
        public Object parse(Class<?> fieldType, String text) {
            String[] parts = text.split(",");
            // String.split drops trailing empty strings, so "3," gives one part and is rejected
            // along with "3" and "3,4,5".
            if (parts.length != 2) {
                return null;
            }
            try {
                return new Point(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
            } catch (NumberFormatException exception) {
                // Non-integer parts such as "3.5, 4" make parseInt throw, and the result is null.
                return null;
            }
        }
    }
}
