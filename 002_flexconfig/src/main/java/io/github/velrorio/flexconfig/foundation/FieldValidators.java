/*
 * Turns the range and length annotations on a config field into slider settings for the editor and
 * into a validator that returns an error text or null. sliderRange and check look for the
 * annotations in the same fixed order (Int, Long, Float, Double, then StringLength for checks) and
 * use only the first one present. validatorFor wraps a field's check so that it runs over list
 * elements. For lists of objects, elementCheck builds checks from the element class's own
 * annotated fields. All error lists are folded by combine, which category nodes also use.
 */
package io.github.velrorio.flexconfig.foundation;

import io.github.velrorio.flexconfig.api.annotation.DoubleRange;
import io.github.velrorio.flexconfig.api.annotation.FloatRange;
import io.github.velrorio.flexconfig.api.annotation.IntRange;
import io.github.velrorio.flexconfig.api.annotation.LongRange;
import io.github.velrorio.flexconfig.api.annotation.StringLength;
import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Slider ranges and value checks read from a field's range and length annotations.
 */
public class FieldValidators {

    /**
     * Non-null only when a range annotation asks for a slider.
     */
    public static @Nullable ValueConfigNode.SliderRange sliderRange(Field field) {
        // The first range annotation found decides. An annotation that is present with slider off
        // returns null at once, without looking at the later annotations.
        IntRange intRange = field.getAnnotation(IntRange.class);
        if (intRange != null) {
            // The last argument is true for the two whole-number annotations and false for the
            // float and double ones.
            return intRange.slider() ? new ValueConfigNode.SliderRange(intRange.min(), intRange.max(), intRange.step(), true) : null;
        }
        LongRange longRange = field.getAnnotation(LongRange.class);
        if (longRange != null) {
            return longRange.slider() ? new ValueConfigNode.SliderRange(longRange.min(), longRange.max(), longRange.step(), true) : null;
        }
        FloatRange floatRange = field.getAnnotation(FloatRange.class);
        if (floatRange != null) {
            // Widened through the decimal text, so 0.05f stays 0.05 rather than 0.0500000007.
            return floatRange.slider() ? new ValueConfigNode.SliderRange(widen(floatRange.min()), widen(floatRange.max()), widen(floatRange.step()), false) : null;
        }
        DoubleRange doubleRange = field.getAnnotation(DoubleRange.class);
        if (doubleRange != null) {
            return doubleRange.slider() ? new ValueConfigNode.SliderRange(doubleRange.min(), doubleRange.max(), doubleRange.step(), false) : null;
        }
        return null;
    }

    /**
     * The checks the field's annotations ask for, or null when it has none. For a list (arrays
     * come as List too) the checks apply to each element.
     */
    public static @Nullable ValueConfigNode.Validator validatorFor(Class<?> valueType, Field field) {
        // A list field gets its element check; any other field gets its own check, applied to the
        // value as a whole.
        ValueConfigNode.Validator check = valueType == List.class ? elementCheck(field) : check(field);
        if (check == null || valueType != List.class) {
            return check;
        }
        return value -> {
            // A value that is not a List is not checked and gives no error.
            if (!(value instanceof List<?> list)) return null;
            ArrayList<UiText> errors = new ArrayList<>();
            // Each element's error is gathered separately, so two bad elements give
            // MULTIPLE_ERRORS while one bad element gives its own message.
            for (Object element : list) {
                UiText error = check.validate(element);
                if (error != null) errors.add(error);
            }
            return combine(errors);
        };
    }

    /**
     * No error gives null, one error gives itself, more give the multiple-errors text.
     */
    public static @Nullable UiText combine(List<UiText> errors) {
        if (errors.isEmpty()) return null;
        return errors.size() == 1 ? errors.get(0) : Translation.MULTIPLE_ERRORS;
    }

    /**
     * A list's elements: the field's own checks, or for element objects the checks of their
     * annotated fields, as the reader applies them.
     */
    private static @Nullable ValueConfigNode.Validator elementCheck(Field list) {
        // An annotation on the list field itself wins over the element class's fields. Simple
        // elements, or an unknown shape, use only that own check, which may be null.
        ValueConfigNode.Validator own = check(list);
        ElementType shape = FieldAccess.elementShape(list);
        if (own != null || shape == null || shape.isSimple()) return own;
        // Insertion order follows collectOrderedFields, so errors are gathered in the element
        // class's field order.
        LinkedHashMap<Field, ValueConfigNode.Validator> checks = new LinkedHashMap<>();
        for (Field field : FieldAccess.collectOrderedFields(shape.raw())) {
            ValueConfigNode.Validator check = check(field);
            if (check != null) checks.put(field, check);
        }
        // An element class with no annotated fields yields no validator at all.
        if (checks.isEmpty()) return null;
        return value -> {
            ArrayList<UiText> errors = new ArrayList<>();
            checks.forEach((field, check) -> {
                // A null element is skipped rather than read. This result is combined again per
                // element, so one element with two field errors already counts as MULTIPLE_ERRORS
                // in the outer list.
                UiText error = value == null ? null : check.validate(FieldAccess.getFieldValue(field, value));
                if (error != null) errors.add(error);
            });
            return combine(errors);
        };
    }

    private static @Nullable ValueConfigNode.Validator check(Field field) {
        // Only the first annotation in this order applies. A value of the wrong kind, such as a
        // String under IntRange, gives no error.
        IntRange intRange = field.getAnnotation(IntRange.class);
        if (intRange != null) {
            // The int bounds widen to long, so IntRange and LongRange share the same comparison.
            return value -> value instanceof Number number ? whole(number.longValue(), intRange.min(), intRange.max()) : null;
        }
        LongRange longRange = field.getAnnotation(LongRange.class);
        if (longRange != null) {
            return value -> value instanceof Number number ? whole(number.longValue(), longRange.min(), longRange.max()) : null;
        }
        FloatRange floatRange = field.getAnnotation(FloatRange.class);
        if (floatRange != null) {
            // The bounds are widened once, when the validator is built, not on each call.
            double min = widen(floatRange.min());
            double max = widen(floatRange.max());
            // The value goes through the same decimal-text widening as the bounds. A stored 0.05f
            // therefore compares equal to a minimum of 0.05 instead of landing slightly off it.
            return value -> value instanceof Number number ? decimal(widen(number.floatValue()), min, max) : null;
        }
        DoubleRange doubleRange = field.getAnnotation(DoubleRange.class);
        if (doubleRange != null) {
            return value -> value instanceof Number number ? decimal(number.doubleValue(), doubleRange.min(), doubleRange.max()) : null;
        }
        StringLength length = field.getAnnotation(StringLength.class);
        if (length != null) {
            // The length is the String's char count, checked against the annotation's min and max
            // like a whole number.
            return value -> value instanceof String text ? whole(text.length(), length.min(), length.max()) : null;
        }
        return null;
    }

    private static @Nullable UiText whole(long value, long min, long max) {
        // The minimum is tested first, so a value that fails both bounds reports the minimum.
        if (value < min) return bound(Translation.VALIDATOR_MIN, String.valueOf(min));
        if (value > max) return bound(Translation.VALIDATOR_MAX, String.valueOf(max));
        return null;
    }

    private static @Nullable UiText decimal(double value, double min, double max) {
        // NaN passes neither comparison, so it is reported against the minimum.
        if (!(value >= min)) return bound(Translation.VALIDATOR_MIN, plain(min));
        if (value > max) return bound(Translation.VALIDATOR_MAX, plain(max));
        return null;
    }

    /**
     * The message followed by the bound, e.g. "Must be at least" and "5".
     */
    private static UiText bound(UiText message, String bound) {
        // Appends to a copy rather than to the shared Translation message itself, e.g.
        // VALIDATOR_MAX followed by " 10".
        return message.copy().append(" " + bound);
    }

    private static String plain(double value) {
        // Gives decimal text without an exponent or trailing zeros: 10.0 becomes 1E+1 after
        // stripping, which prints as "10", and 0.5 stays "0.5".
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    private static double widen(float value) {
        // Float.toString gives the shortest text that reads back as this float, and parsing that
        // text yields the nearest double to that decimal.
        return Double.parseDouble(Float.toString(value));
    }
}
