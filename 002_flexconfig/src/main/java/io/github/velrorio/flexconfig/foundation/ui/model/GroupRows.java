/*
 * Turns a nested category object into a flat list of UI rows. appendGroup adds a header row, then
 * calls appendChildren one level deeper. appendChildren walks the object's ordered fields, calls
 * appendGroup again for each nested category field, and builds a value node for every other field.
 * Each value node reads and writes the live target object directly. Defaults come from a parallel
 * defaults object that is walked in step with the target, and array fields are shown as lists
 * whose edits are copied back into the field as an array.
 */
package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.api.ConfigTranslationKeys;
import io.github.velrorio.flexconfig.api.annotation.Category;
import io.github.velrorio.flexconfig.api.annotation.ColorValue;
import io.github.velrorio.flexconfig.api.registration.ConfigCondition;
import io.github.velrorio.flexconfig.foundation.ElementType;
import io.github.velrorio.flexconfig.foundation.FieldAccess;
import io.github.velrorio.flexconfig.foundation.FieldValidators;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.row.ConfigRow;
import io.github.velrorio.flexconfig.foundation.ui.row.GroupHeaderRow;

import java.lang.reflect.Field;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** Flat rows for a nested {@code @Category} object, inlined into a group. */
public class GroupRows {

    /** Group header plus its fields at {@code depth + 1}. */
    public static void appendGroup(RowContext ctx, Object target, @Nullable Object defaults, UiText label,
                                   String path, String keyPrefix, String lockPath, int depth,
                                   @Nullable Runnable onDelete, boolean canDelete, List<ConfigRow> out) {
        out.add(new GroupHeaderRow(ctx, path, label, depth, canDelete, onDelete));
        // The children go one level below the header, so a group at depth 0 puts its fields at
        // depth 1 under it.
        appendChildren(ctx, target, defaults, path, keyPrefix, lockPath, depth + 1, out);
    }

    /** One row per enabled field of {@code target}, at {@code depth}; collection fields expand in place. */
    public static void appendChildren(RowContext ctx, Object target, @Nullable Object defaults, String path,
                                      String keyPrefix, String lockPath, int depth, List<ConfigRow> out) {
        for (Field field : FieldAccess.collectOrderedFields(target.getClass())) {
            // A field whose condition evaluates false gets no row at all, and a nested object is
            // never created for it.
            if (!ConfigCondition.evaluate(field)) continue;
            if (field.isAnnotationPresent(Category.class)) {
                // Nested group: lazy-create its instance through the live parent; recurse one deeper.
                Object childTarget = FieldAccess.getFieldValue(field, target);
                // A null nested object is replaced by a new instance stored in the live parent, so
                // the child rows have an object to write into; if no instance can be made, the
                // field is skipped.
                if (childTarget == null) {
                    childTarget = FieldAccess.newInstance(field.getType());
                    if (childTarget == null) continue;
                    FieldAccess.setFieldValue(field, target, childTarget);
                }
                // The defaults follow the same field path, and once a defaults object is null
                // every deeper level also gets null defaults.
                Object childDefaults = defaults == null ? null : FieldAccess.getFieldValue(field, defaults);
                // The key and the path each grow by one segment per level, so prefix "a" and field
                // "b" give "a.b". Nested groups pass a null onDelete and false for canDelete, so
                // they offer no delete action.
                String fieldKey = "%s.%s".formatted(keyPrefix, field.getName());
                appendGroup(ctx, childTarget, childDefaults, UiText.translatable(fieldKey),
                        "%s.%s".formatted(path, field.getName()), fieldKey, lockPath, depth, null, false, out);
            } else {
                ValueConfigNode node = fieldNode(field, target, defaults, path, keyPrefix, lockPath);
                // fieldNode reports List as the value type of array fields, so those expand in
                // place through CollectionRows instead of becoming a single row.
                if (node.getValueType() == List.class) {
                    CollectionRows.append(ctx, node, depth, out);
                } else {
                    ConfigRow row = RowTypeRegistry.create(ctx, node);
                    row.setDepth(depth);
                    out.add(row);
                }
            }
        }
    }

    /**
     * Element node for a group field: reads go straight to the live instance's field (via
     * {@code valueReader}), writes through {@code valueWriter} straight onto it, and Reset uses
     * {@code defaultValue}. An array surfaces as a {@link WriteBackList} so element edits reach
     * the live array.
     */
    private static ValueConfigNode fieldNode(Field field, Object target, @Nullable Object defaults,
                                             String path, String keyPrefix, String lockPath) {
        Class<?> rawType = field.getType();
        boolean isArray = rawType.isArray();
        // Arrays are presented as List. Other types go through FieldAccess.boxed, and the result
        // is the type that RowTypeRegistry matches against.
        Class<?> valueType = isArray ? List.class : FieldAccess.boxed(rawType);
        ElementType elementType = FieldAccess.elementShape(field);

        Object defaultValue = defaults == null ? null : FieldAccess.getFieldValue(field, defaults);
        if (isArray) defaultValue = FieldAccess.arrayToList(defaultValue);

        // The baseline is read from the target when the node is built, before any edit made
        // through this node, and is stored through FieldAccess.deepCopy.
        Object baseline = FieldAccess.getFieldValue(field, target);
        if (isArray) baseline = FieldAccess.arrayToList(baseline);

        String fieldKey = "%s.%s".formatted(keyPrefix, field.getName());

        ValueConfigNode.ValueReader reader;
        ValueConfigNode.ValueWriter writer;

        if (isArray) {
            final Class<?> componentType = rawType.getComponentType();
            // Cell not set yet at construction; the write-back callback closes over it and is only called after.
            final WriteBackList[] cell = new WriteBackList[1];
            // Every write-back builds a new array of the field's component type from the whole
            // list and sets it on the field, so the field's array object is replaced rather than
            // changed in place.
            WriteBackList wbl = new WriteBackList(
                    FieldAccess.arrayToList(FieldAccess.getFieldValue(field, target)),
                    () -> FieldAccess.setFieldValue(field, target,
                            FieldAccess.listToArray(componentType, cell[0])));
            cell[0] = wbl;
            // The reader always returns the same list instance. The writer replaces that list's
            // contents, and a value that is not a List empties it.
            reader = ctx -> wbl;
            writer = (ctx, v) -> wbl.replaceContents(v instanceof List<?> l ? l : List.of());
        } else {
            // Non-array: read/write directly through the live target's field.
            reader = ctx -> FieldAccess.getFieldValue(field, target);
            writer = (ctx, v) -> FieldAccess.setFieldValue(field, target, v);
        }

        return ValueConfigNode.builder()
                .valueType(valueType)
                .field(field)
                .name(field.getName())
                .path("%s.%s".formatted(path, field.getName()))
                .title(UiText.translatable(fieldKey))
                .tooltip(UiText.translatable(ConfigTranslationKeys.tooltip(fieldKey)))
                .defaultValue(defaultValue)
                .elementType(elementType)
                .colorValue(field.getAnnotation(ColorValue.class))
                .sliderRange(FieldValidators.sliderRange(field))
                .validator(FieldValidators.validatorFor(valueType, field))
                .writeThrough(true)
                .element(true)
                .lockPath(lockPath)
                .baselineValue(FieldAccess.deepCopy(baseline))
                .valueReader(reader)
                .valueWriter(writer)
                .build();
    }
}
