/*
 * Converts config objects to night-config TOML tables and back by reflection over their ordered
 * fields, and reads and writes those tables as files. Writing runs writeObject and encode
 * recursively, widening narrow numbers. Reading runs readInto and decode, rebuilding each value
 * through its adapter and checking it with the field's validator. deserializeFrom overlays a table
 * on a fresh default instance, while the static readInto fills an existing object in place and
 * reports whether every field was present and valid.
 */
package io.github.velrorio.flexconfig.foundation;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import com.mojang.logging.LogUtils;

import io.github.velrorio.flexconfig.api.annotation.Category;
import io.github.velrorio.flexconfig.api.registration.ConfigCondition;
import io.github.velrorio.flexconfig.api.registration.ConfigValueAdapter;
import io.github.velrorio.flexconfig.api.registration.ConfigValueRegistry;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Maps a config object to a TOML table and back. A {@code @Category} field is a sub-table, a list
 * or array is a TOML array, an element object is a table in it, and every other value goes
 * through its {@link ConfigValueAdapter}. Fields whose condition fails are neither written nor
 * read. A stored value that does not decode or fails the field's checks is skipped, so the field
 * keeps what it held.
 */
public class ConfigSerializer<C> {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Used only by deserializeFrom; the static methods take their types from the objects they
     * walk.
     */
    private final Class<C> configClass;

    public ConfigSerializer(Class<C> configClass) {
        this.configClass = configClass;
    }

    /**
     * A fresh table that keeps its keys in insertion order, as the files are written.
     */
    public static CommentedConfig inMemory() {
        return TomlFormat.newConfig(LinkedHashMap::new);
    }

    public CommentedConfig serialize(C config) {
        CommentedConfig table = inMemory();
        writeObject(config, table);
        return table;
    }

    /**
     * A new config object: the class defaults, overlaid with what {@code config} holds. A partial
     * table leaves the other fields at their defaults.
     */
    public C deserializeFrom(CommentedConfig config) throws SerializationException {
        // Class.cast passes null through, so the check below still catches a class that
        // newInstance cannot build.
        C instance = configClass.cast(FieldAccess.newInstance(configClass));
        if (instance == null) {
            throw new SerializationException(new IllegalStateException("Cannot create " + configClass.getName()));
        }
        try {
            // The complete result is dropped here, and runtime failures from reflection or
            // adapters become one checked exception for the caller.
            readInto(config, instance);
        } catch (RuntimeException e) {
            throw new SerializationException(e);
        }
        return instance;
    }

    /**
     * Reads the stored fields into {@code target} in place.
     *
     * @return false when a field was missing or skipped, so the file should be written again
     */
    public static boolean readInto(UnmodifiableConfig table, Object target) {
        // Example: a table missing one of three keys still fills the other two and returns false.
        boolean complete = true;
        for (Field field : FieldAccess.collectOrderedFields(target.getClass())) {
            // A field whose condition fails is neither read nor counted as missing.
            if (!ConfigCondition.evaluate(field)) continue;
            // Read from the value map so a key is never split at dots.
            Object stored = table.valueMap().get(field.getName());
            if (stored == null) {
                complete = false;
                continue;
            }
            if (field.isAnnotationPresent(Category.class)) {
                Object child = FieldAccess.getFieldValue(field, target);
                // A null category object is created and set before the table check, so the field
                // is non-null afterwards unless newInstance failed.
                if (child == null) {
                    child = FieldAccess.newInstance(field.getType());
                    FieldAccess.setFieldValue(field, target, child);
                }
                if (stored instanceof UnmodifiableConfig sub && child != null) {
                    // &= keeps false once any nested field was missing or skipped.
                    complete &= readInto(sub, child);
                } else {
                    LOGGER.warn("Ignoring '{}' of {}: expected a table", field.getName(), target.getClass().getName());
                    complete = false;
                }
                continue;
            }
            Object value = decode(field.getGenericType(), stored);
            // check runs only on decoded values; a null from decode already means the value was
            // unmappable.
            UiText error = value == null ? null : check(field, value);
            if (value == null || error != null) {
                LOGGER.warn("Ignoring invalid value {} of '{}' in {}{}", stored, field.getName(), target.getClass().getName(),
                        error == null ? "" : ": " + error.getString());
                complete = false;
                continue;
            }
            FieldAccess.setFieldValue(field, target, value);
        }
        return complete;
    }

    public CommentedConfig read(Path path) throws SerializationException {
        // Both I/O and runtime failures, such as a parse error, are wrapped into
        // SerializationException.
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            return new TomlParser().parse(reader);
        } catch (IOException | RuntimeException e) {
            throw new SerializationException(e);
        }
    }

    public void write(CommentedConfig table, Path path) throws IOException {
        // Creates the parent folders, e.g. a world's serverconfig on first write;
        // newBufferedWriter then truncates any existing file.
        Files.createDirectories(path.getParent());
        try (BufferedWriter writer = Files.newBufferedWriter(path)) {
            new TomlWriter().write(table, writer);
        }
    }

    private static @Nullable UiText check(Field field, Object value) {
        // Arrays are validated as lists and primitive types by their box, so an int field gets the
        // Integer validator.
        boolean isArray = field.getType().isArray();
        ValueConfigNode.Validator validator = FieldValidators.validatorFor(isArray ? List.class : FieldAccess.boxed(field.getType()), field);
        return validator == null ? null : validator.validate(isArray ? FieldAccess.arrayToList(value) : value);
    }

    private static void writeObject(Object source, CommentedConfig table) {
        for (Field field : FieldAccess.collectOrderedFields(source.getClass())) {
            if (!ConfigCondition.evaluate(field)) continue;
            Object value = FieldAccess.getFieldValue(field, source);
            // TOML has no null, so a null field is left out and keeps its default when read.
            Object stored = value == null ? null : encode(field.getGenericType(), value);
            // encode can also return null, and the key is then left out the same way.
            if (stored != null) table.set(List.of(field.getName()), stored);
        }
    }

    private static @Nullable Object encode(Type type, Object value) {
        Class<?> raw = raw(type);
        if (value.getClass().isArray()) {
            // The declared component type wins; a field typed Object holding an int[] uses int
            // from the runtime class.
            return encodeAll(raw.isArray() ? raw.getComponentType() : value.getClass().getComponentType(), FieldAccess.arrayToList(value));
        }
        if (value instanceof List<?> list) {
            return encodeAll(elementType(type), list);
        }
        // The adapter comes from the declared type, or from the runtime class when the field is
        // declared Object.
        ConfigValueAdapter<Object> adapter = ConfigValueRegistry.adapterFor(raw == Object.class ? value.getClass() : raw);
        if (adapter != null) {
            return widen(adapter.encode(value));
        }
        // With no adapter, the value is written as a nested table of its own fields.
        CommentedConfig table = inMemory();
        writeObject(value, table);
        return table;
    }

    private static List<Object> encodeAll(Type elementType, List<?> values) {
        ArrayList<Object> stored = new ArrayList<>(values.size());
        for (Object value : values) {
            Object encoded = value == null ? null : encode(elementType, value);
            // Null and unencodable elements are dropped, so [a, null, b] is stored as [a, b].
            if (encoded != null) stored.add(encoded);
        }
        return stored;
    }

    /**
     * TOML numbers are 64-bit, so narrow numbers are written as int and double. Reading narrows
     * them back to the field's type.
     */
    private static @Nullable Object widen(@Nullable Object stored) {
        // Going through toString keeps the short decimal: 0.1f is written as 0.1, where a cast
        // would give 0.10000000149011612.
        if (stored instanceof Float number) return Double.parseDouble(number.toString());
        // Example: a byte 7 or short 7 is stored as the int 7.
        if (stored instanceof Byte || stored instanceof Short) return ((Number) stored).intValue();
        return stored;
    }

    private static @Nullable Object decode(Type type, Object stored) {
        Class<?> raw = raw(type);
        if (raw.isArray() || List.class.isAssignableFrom(raw)) {
            // A non-list stored value for a list or array field is unmappable.
            if (!(stored instanceof List<?> list)) return null;
            ArrayList<Object> values = new ArrayList<>(list.size());
            for (Object item : list) {
                Object element = decode(raw.isArray() ? raw.getComponentType() : elementType(type), item);
                // Unlike encodeAll, one bad element rejects the whole list, so the field keeps its
                // old value.
                if (element == null) return null;
                values.add(element);
            }
            return raw.isArray() ? FieldAccess.listToArray(raw.getComponentType(), values) : values;
        }
        ConfigValueAdapter<Object> adapter = ConfigValueRegistry.adapterFor(raw);
        if (adapter != null) {
            try {
                return adapter.decode(raw, stored);
            } catch (RuntimeException e) {
                // An adapter that throws for a stored value counts it as unmappable.
                return null;
            }
        }
        if (stored instanceof UnmodifiableConfig table) {
            Object instance = FieldAccess.newInstance(raw);
            if (instance == null) return null;
            // The nested readInto result is ignored: a partial element table keeps defaults for
            // its missing fields without marking the file incomplete.
            readInto(table, instance);
            return instance;
        }
        return null;
    }

    private static Type elementType(Type type) {
        // Example: List<String> gives String; a raw List, or a type with two arguments, gives
        // Object.
        return type instanceof ParameterizedType parameterized && parameterized.getActualTypeArguments().length == 1
                ? parameterized.getActualTypeArguments()[0] : Object.class;
    }

    private static Class<?> raw(Type type) {
        // Example: List<String> gives List, ? extends Foo gives Foo, and a type variable gives
        // Object.
        if (type instanceof Class<?> cls) return cls;
        if (type instanceof ParameterizedType parameterized && parameterized.getRawType() instanceof Class<?> cls) return cls;
        if (type instanceof WildcardType wildcard && wildcard.getUpperBounds().length == 1) return raw(wildcard.getUpperBounds()[0]);
        return Object.class;
    }
}
