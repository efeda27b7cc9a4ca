/*
 * Holds one option's metadata and editing state, and reaches the stored value only through a
 * reader and writer supplied by the builder, so the node never knows where the value lives. The
 * first getEditingValue copies the active value in, setEditingValue replaces it, isActiveValue
 * compares it with the live value, and writeEditingToConfig writes a copy back. Deep copies at
 * each hand-off keep the editing value and the config from sharing mutable lists. In write-through
 * mode every edit goes straight to the writer, and the baseline stands in for the active value
 * when looking for changes.
 */
package io.github.velrorio.flexconfig.foundation.tree;

import io.github.velrorio.flexconfig.api.ConfigTranslationKeys;
import io.github.velrorio.flexconfig.api.RestartType;
import io.github.velrorio.flexconfig.api.annotation.ColorValue;
import io.github.velrorio.flexconfig.api.annotation.WarnCheat;
import io.github.velrorio.flexconfig.foundation.ElementType;
import io.github.velrorio.flexconfig.foundation.FieldAccess;
import io.github.velrorio.flexconfig.foundation.FieldValidators;
import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.ui.core.UiStyle;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;

import java.lang.reflect.Field;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * One option of a config tree. The active value lives in the config object and is reached through
 * the reader and writer; edits go to an editing copy until writeEditingToConfig commits them.
 * A write-through node has no copy: edits go straight through the writer, and the baseline taken
 * at build time stands for the active value.
 */
public class ValueConfigNode extends ConfigNode {
    private final Class<?> valueType;
    private final @Nullable Field field;
    private final String name;
    private final String path;
    /**
     * Null unless a lock path was set; getLockPath then falls back to path.
     */
    private final @Nullable String lockPath;
    private final UiText title;
    private final @Nullable UiText tooltip;
    private final @Nullable Object defaultValue;
    /**
     * When false, defaultValue is ignored: isDefaultValue always answers true and resetToDefault
     * does nothing.
     */
    private final boolean hasDefault;
    private final @Nullable ElementType elementType;
    private final @Nullable ColorValue colorValue;
    private final @Nullable SliderRange sliderRange;
    private final @Nullable Validator validator;
    private final boolean writeThrough;
    private final boolean element;
    /**
     * Used only in write-through mode, as the value isActiveValue compares against and
     * resetToActive restores.
     */
    private final @Nullable Object baselineValue;
    private final ValueReader reader;
    private final ValueWriter writer;
    private final @Nullable RestartType restartType;

    /**
     * Meaningful only while editing is true; it may be a list the caller keeps changing in place.
     */
    private @Nullable Object editingValue;
    /**
     * False until the first reset or edit, so a node nobody edits never holds a stale copy.
     */
    private boolean editing;

    private ValueConfigNode(Builder builder) {
        this.valueType = builder.valueType;
        this.field = builder.field;
        this.name = builder.name;
        this.path = builder.path;
        this.lockPath = builder.lockPath;
        this.title = builder.title;
        this.tooltip = builder.tooltip;
        this.defaultValue = builder.defaultValue;
        this.hasDefault = builder.hasDefault;
        this.elementType = builder.elementType;
        this.colorValue = builder.colorValue;
        this.sliderRange = builder.sliderRange;
        this.validator = builder.validator;
        this.writeThrough = builder.writeThrough;
        this.element = builder.element;
        this.baselineValue = builder.baselineValue;
        this.reader = builder.valueReader;
        this.writer = builder.valueWriter;
        this.restartType = builder.restartType;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A builder preset with what a field declares: its value type (boxed, arrays as List), element
     * shape, title and tooltip under {@code key}, default read from the {@code defaults} object
     * that holds the field, colour, slider range and validator. Callers add how the value is read
     * and written.
     */
    public static Builder forField(Field field, String path, String key, @Nullable Object defaults) {
        boolean isArray = field.getType().isArray();
        // Example: an int field gets Integer and an int[] field gets List, and the default is
        // converted to a list to match.
        Class<?> valueType = isArray ? List.class : FieldAccess.boxed(field.getType());
        // With no defaults object the default is null, while hasDefault keeps its builder value of
        // true.
        Object defaultValue = defaults == null ? null : FieldAccess.getFieldValue(field, defaults);
        if (isArray) defaultValue = FieldAccess.arrayToList(defaultValue);
        UiText tooltip = UiText.translatable(ConfigTranslationKeys.tooltip(key));
        // A cheat option says so under its description.
        if (field.isAnnotationPresent(WarnCheat.class)) {
            tooltip = tooltip.append("\n").append(Translation.WARN_CHEAT_TOOLTIP.copy().withStyle(UiStyle.YELLOW));
        }
        return builder()
                .valueType(valueType)
                .field(field)
                .name(field.getName())
                .path(path)
                .title(UiText.translatable(key))
                .tooltip(tooltip)
                .defaultValue(defaultValue)
                .elementType(FieldAccess.elementShape(field))
                .colorValue(field.getAnnotation(ColorValue.class))
                .sliderRange(FieldValidators.sliderRange(field))
                .validator(FieldValidators.validatorFor(valueType, field));
    }

    /**
     * Compares through deep copies, so a List.of and an ArrayList with equal elements count as the
     * same value.
     */
    public static boolean sameValue(@Nullable Object first, @Nullable Object second) {
        return FieldAccess.deepEquals(FieldAccess.deepCopy(first), FieldAccess.deepCopy(second));
    }

    public @Nullable Object getActiveValue(Object config) {
        return reader.read(config);
    }

    /**
     * Bypasses the editing state, so any editing copy already taken is left as it was.
     */
    public void setActiveValue(Object config, @Nullable Object value) {
        writer.write(config, value);
    }

    public @Nullable Object getEditingValue(Object config) {
        // Write-through reads the live value on every call. Otherwise the first call copies the
        // active value in, and later calls return that same object, so changes made to it in place
        // persist.
        if (writeThrough) return reader.read(config);
        if (!editing) resetToActive(config);
        return editingValue;
    }

    public void setEditingValue(@Nullable Object value) {
        if (writeThrough) {
            // The writer gets null instead of a config, so this edit only lands through a writer
            // that reaches its target without that argument.
            writer.write(null, value);
            return;
        }
        editingValue = value;
        editing = true;
    }

    /**
     * The editing list itself, so changes to it are edits; null when the value is not a list.
     */
    @SuppressWarnings("unchecked")
    public @Nullable List<Object> getEditingElements(Object config) {
        // No copy is made: in-place changes to the returned list change the editing value
        // directly.
        return getEditingValue(config) instanceof List<?> list ? (List<Object>) list : null;
    }

    public void setEditingElements(List<Object> elements) {
        // The caller's list becomes the editing value without a copy.
        setEditingValue(elements);
    }

    public <T> @Nullable T copyForEditing(@Nullable T value) {
        // Uses none of this node's state; it gives a caller a deep copy to edit without touching
        // the original.
        return FieldAccess.deepCopy(value);
    }

    @Override
    public boolean isActiveValue(Object config) {
        if (writeThrough) return sameValue(reader.read(config), baselineValue);
        // An untouched node counts as active without reading the config. Once editing, a deep
        // comparison decides, so an edit changed back to the original value counts as no change.
        return !editing || sameValue(editingValue, reader.read(config));
    }

    /**
     * A node without a default counts as default, so it offers no reset.
     */
    public boolean isDefaultValue(Object config) {
        // Goes through getEditingValue, so this check can start editing by copying the active
        // value in.
        return !hasDefault || sameValue(getEditingValue(config), defaultValue);
    }

    @Override
    public void resetToActive(Object config) {
        if (writeThrough) {
            // Writes a copy, so the baseline itself is never handed to the config where it could
            // be changed.
            writer.write(config, FieldAccess.deepCopy(baselineValue));
            return;
        }
        // Deep copy, so edits to a list don't reach the config before they are committed.
        editingValue = FieldAccess.deepCopy(reader.read(config));
        editing = true;
    }

    public void resetToDefault() {
        // Copied so that editing a reset list leaves defaultValue intact.
        if (hasDefault) setEditingValue(FieldAccess.deepCopy(defaultValue));
    }

    @Override
    public @Nullable UiText validate(Object config) {
        // Also goes through getEditingValue, so validating an untouched node first copies in its
        // active value.
        return validateValue(getEditingValue(config));
    }

    public @Nullable UiText validateValue(@Nullable Object value) {
        return validator == null ? null : validator.validate(value);
    }

    @Override
    public void writeEditingToConfig(Object config) {
        // Write-through edits are already in place.
        if (writeThrough || !editing) return;
        // Copy so the config and the editing state share no mutable object; editing stays true, so
        // right after this isActiveValue answers true.
        writer.write(config, FieldAccess.deepCopy(editingValue));
    }

    public Class<?> getValueType() {
        return valueType;
    }

    public @Nullable Field getField() {
        return field;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * Elements and group fields carry the lock path of the option that owns them.
     */
    public String getLockPath() {
        return lockPath != null ? lockPath : path;
    }

    @Override
    public UiText getTitle() {
        return title;
    }

    public @Nullable UiText getTooltip() {
        return tooltip;
    }

    public @Nullable Object getDefaultValue() {
        return defaultValue;
    }

    public @Nullable ElementType getElementType() {
        return elementType;
    }

    public @Nullable SliderRange getSliderRange() {
        return sliderRange;
    }

    public boolean isColorValue() {
        return colorValue != null;
    }

    public boolean colorHasAlpha() {
        return colorValue != null && colorValue.value();
    }

    public boolean isElement() {
        return element;
    }

    public @Nullable RestartType getRestartType() {
        return restartType;
    }

    @FunctionalInterface
    public interface ValueReader {
        @Nullable Object read(@Nullable Object config);
    }

    @FunctionalInterface
    public interface ValueWriter {
        void write(@Nullable Object config, @Nullable Object value);
    }

    /**
     * Checks one value; null means valid.
     */
    @FunctionalInterface
    public interface Validator {
        @Nullable UiText validate(@Nullable Object value);
    }

    /**
     * Slider bounds from a range annotation. A step of 0 means none was given: whole numbers then
     * step by 1 and decimals by a hundredth of the range.
     */
    public record SliderRange(double min, double max, double step, boolean integral) {
        public double stepOrAuto() {
            if (step > 0) return step;
            // Example: min 0, max 10 and step 0 give 0.1 for decimals and 1 for whole numbers;
            // with min equal to max a decimal slider gets a step of 0.
            return integral ? 1 : (max - min) / 100;
        }
    }

    public static class Builder {
        private Class<?> valueType = Object.class;
        private @Nullable Field field;
        private String name = "";
        private String path = "";
        private @Nullable String lockPath;
        private UiText title = UiText.empty();
        private @Nullable UiText tooltip;
        private @Nullable Object defaultValue;
        private boolean hasDefault = true;
        private @Nullable ElementType elementType;
        private @Nullable ColorValue colorValue;
        private @Nullable SliderRange sliderRange;
        private @Nullable Validator validator;
        private boolean writeThrough;
        private boolean element;
        private @Nullable Object baselineValue;
        /**
         * Left as is, these give a node that reads null, ignores writes, has an empty title and
         * counts as having a null default.
         */
        private ValueReader valueReader = config -> null;
        private ValueWriter valueWriter = (config, value) -> {
        };
        private @Nullable RestartType restartType;

        public Builder valueType(Class<?> valueType) {
            this.valueType = valueType;
            return this;
        }

        public Builder field(Field field) {
            this.field = field;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder lockPath(String lockPath) {
            this.lockPath = lockPath;
            return this;
        }

        public Builder title(UiText title) {
            this.title = title;
            return this;
        }

        public Builder tooltip(@Nullable UiText tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Builder defaultValue(@Nullable Object defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder hasDefault(boolean hasDefault) {
            this.hasDefault = hasDefault;
            return this;
        }

        public Builder elementType(@Nullable ElementType elementType) {
            this.elementType = elementType;
            return this;
        }

        public Builder colorValue(@Nullable ColorValue colorValue) {
            this.colorValue = colorValue;
            return this;
        }

        public Builder sliderRange(@Nullable SliderRange sliderRange) {
            this.sliderRange = sliderRange;
            return this;
        }

        public Builder validator(@Nullable Validator validator) {
            this.validator = validator;
            return this;
        }

        public Builder writeThrough(boolean writeThrough) {
            this.writeThrough = writeThrough;
            return this;
        }

        public Builder element(boolean element) {
            this.element = element;
            return this;
        }

        public Builder baselineValue(@Nullable Object baselineValue) {
            this.baselineValue = baselineValue;
            return this;
        }

        public Builder valueReader(ValueReader valueReader) {
            this.valueReader = valueReader;
            return this;
        }

        public Builder valueWriter(ValueWriter valueWriter) {
            this.valueWriter = valueWriter;
            return this;
        }

        public Builder restartType(@Nullable RestartType restartType) {
            this.restartType = restartType;
            return this;
        }

        public ValueConfigNode build() {
            // The constructor copies every setting, so changing the builder afterwards does not
            // affect a node already built.
            return new ValueConfigNode(this);
        }
    }
}
