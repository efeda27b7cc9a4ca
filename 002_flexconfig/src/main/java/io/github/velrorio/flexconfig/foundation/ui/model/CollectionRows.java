/*
 * Turns a collection-valued config node into flat UI rows: a header row, then one row or row group
 * per element, with nested collections recursing through append one depth deeper. Elements are
 * edited in a per-node editing list reached through values(), which creates an empty list when the
 * node has none. Each simple or nested element gets a synthetic ValueConfigNode whose reader and
 * writer index into that list at call time, so edits write straight into it. add and remove change
 * the list only when the node is not read-only; add rebuilds the tab, while remove defers the
 * actual removal to ctx.exitRow.
 */
package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.api.ConfigTranslationKeys;
import io.github.velrorio.flexconfig.foundation.ElementType;
import io.github.velrorio.flexconfig.foundation.FieldAccess;
import io.github.velrorio.flexconfig.foundation.client.ClientLockManager;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.row.CollectionHeaderRow;
import io.github.velrorio.flexconfig.foundation.ui.row.ConfigRow;
import io.github.velrorio.flexconfig.foundation.ui.row.ValueRow;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiButton;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 数组或列表元素的模型构建器。
 */
public class CollectionRows {

    /**
     * 为集合类型节点追加一个集合标题行。
     *
     * @param ctx 当前模型构建上下文
     * @param node 集合节点
     * @param depth 标题行 depth
     * @param out 渲染模型目标列表
     */
    public static void append(RowContext ctx, ValueConfigNode node, int depth, List<ConfigRow> out) {
        // The header sits at the given depth and its elements one level deeper, so each level of
        // nesting adds one to the depth.
        CollectionHeaderRow header = new CollectionHeaderRow(ctx, node);
        header.setDepth(depth);
        out.add(header);
        appendElements(ctx, node, depth + 1, out);
    }

    /**
     * Returns false, zero or "" for primitives, their boxes and String, the first constant for an
     * enum (null if it has none), and otherwise whatever FieldAccess.newInstance gives for the
     * boxed type; for example int.class boxes to Integer and yields 0.
     */
    @Nullable
    public static Object defaultValueOf(Class<?> type) {
        Class<?> boxed = FieldAccess.boxed(type);
        if (boxed == Boolean.class) return false;
        if (boxed == Integer.class) return 0;
        if (boxed == Long.class) return 0L;
        if (boxed == Float.class) return 0F;
        if (boxed == Double.class) return 0D;
        if (boxed == Byte.class) return (byte) 0;
        if (boxed == Short.class) return (short) 0;
        if (boxed == Character.class) return (char) 0;
        if (boxed == String.class) return "";
        if (boxed.isEnum()) {
            Object[] constants = boxed.getEnumConstants();
            return constants.length == 0 ? null : constants[0];
        }
        return FieldAccess.newInstance(boxed);
    }

    /**
     * Returns the node's editing list for the current config, or installs a new empty list on the
     * node and returns that list.
     */
    private static List<Object> values(ValueConfigNode node, RowContext ctx) {
        List<Object> existing = node.getEditingElements(ctx.config());
        if (existing != null) {
            return existing;
        }
        List<Object> editing = new ArrayList<>();
        node.setEditingElements(editing);
        return editing;
    }

    /**
     * Prefers a deep copy of the same-index entry of the node's default list, and otherwise falls
     * back to the type default. For example, with defaults [5, 7], index 1 gives a copy of 7 and
     * index 2 gives 0 for an Integer element type. Returns null for nested collections or when the
     * element type is unknown.
     */
    @Nullable
    private static Object defaultElement(ValueConfigNode node, int index) {
        Object defaultValue = node.getDefaultValue();
        if (defaultValue instanceof List<?> defaults && index < defaults.size()) {
            return FieldAccess.deepCopy(defaults.get(index));
        }
        ElementType elementType = node.getElementType();
        return elementType == null || elementType.isCollection() ? null : defaultValueOf(elementType.raw());
    }

    /**
     * Mirrors only the first branch of defaultElement, so a type-based fallback value does not
     * count as having a default.
     */
    private static boolean hasDefaultElement(ValueConfigNode node, int index) {
        return node.getDefaultValue() instanceof List<?> defaults && index < defaults.size();
    }

    /**
     * 向集合追加一个元素。
     *
     * @param ctx 当前模型构建上下文
     * @param node 集合节点
     */
    public static void add(RowContext ctx, ValueConfigNode node) {
        ElementType elementType = node.getElementType();
        // Nothing is added when the element type is unknown or the node is not editable or is
        // locked.
        if (elementType == null || isReadOnly(ctx, node)) {
            return;
        }
        // Nested elements start empty, as an empty array of the component type or an empty
        // ArrayList, while other elements start from their type default.
        Object value = elementType.isCollection() ? newNestedElement(elementType) : defaultValueOf(elementType.raw());
        if (value == null) {
            // When no type default exists, such as for an enum with no constants, the first entry
            // of the default list is used instead; if that is missing too, the add is dropped.
            value = FieldAccess.deepCopy(defaultElement(node, 0));
        }
        if (value == null) {
            return;
        }
        List<Object> list = values(node, ctx);
        list.add(value);
        node.setEditingElements(list);
        // The tab is rebuilt so the new element gets its own rows with correct indexes.
        ctx.rebuildTab();
    }

    /**
     * For an element type of int[], for example, this produces an empty int[] because listToArray
     * receives the component type int.
     */
    private static Object newNestedElement(ElementType elementType) {
        return elementType.isArray()
                ? FieldAccess.listToArray(elementType.raw().getComponentType(), List.of())
                : new ArrayList<>();
    }

    /**
     * 移除集合中指定位置的元素。
     *
     * @param ctx 当前模型构建上下文
     * @param node 集合节点
     * @param index 要移除的元素下标
     */
    public static void remove(RowContext ctx, ValueConfigNode node, int index) {
        if (isReadOnly(ctx, node)) {
            return;
        }
        List<Object> list = values(node, ctx);
        if (index < 0 || index >= list.size()) {
            return;
        }
        // The element is captured now because the removal runs later, inside the exitRow callback,
        // when the list may have changed.
        Object target = list.get(index);
        ctx.exitRow(elementPath(node, index), () -> {
            // The list is fetched again because the node's editing list may have been replaced by
            // the time the callback runs.
            List<Object> current = values(node, ctx);
            // The element still at its index is the one removed: equal values and shared
            // instances (cached boxes, enum constants, "") elsewhere in the list are left alone.
            // Otherwise it is found by identity, not equals, wherever it has moved.
            int removeAt = index < current.size() && current.get(index) == target ? index : indexOfIdentity(current, target);
            if (removeAt < 0) {
                return;
            }
            // Element keybinds are shifted for the removal index before the element is taken out
            // of the list.
            ctx.handler().shiftElementKeybinds(node.getPath(), removeAt);
            current.remove(removeAt);
        });
    }

    private static String elementPath(ValueConfigNode node, int index) {
        // For example, path "a.list" with index 2 gives "a.list[2]"; this path keys both the
        // element node and the exitRow call.
        return "%s[%d]".formatted(node.getPath(), index);
    }

    /**
     * Compares with == so that an equal but distinct element is never mistaken for the target.
     */
    private static int indexOfIdentity(List<Object> list, Object target) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == target) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isReadOnly(RowContext ctx, ValueConfigNode node) {
        // A non-editable context is always read-only; otherwise a pending lock set in this session
        // takes priority over the stored lock state.
        if (!ctx.editable()) {
            return true;
        }
        Boolean pending = ClientLockManager.getPendingLock(ctx.fileKey(), node.getLockPath());
        return pending != null ? pending : ClientLockManager.isLocked(ctx.fileKey(), node.getLockPath());
    }

    /**
     * Builds the node behind a simple element's row. Its reader and writer look up the index when
     * they are called, so after the list shrinks a read returns null and a write is dropped. The
     * baseline is a deep copy of the element as it stood when the rows were built. The title adds
     * a 1-based number, so index 0 under "Items" becomes "Items #1".
     */
    private static ValueConfigNode elementNode(ValueConfigNode node, RowContext ctx, int index, Class<?> elementType) {
        List<Object> list = values(node, ctx);
        Object baseline = index < list.size() ? FieldAccess.deepCopy(list.get(index)) : null;
        return ValueConfigNode.builder()
                .valueType(FieldAccess.boxed(elementType))
                .name("%s[%d]".formatted(node.getName(), index))
                .path(elementPath(node, index))
                .title(node.getTitle().copy().append(" #" + (index + 1)))
                .defaultValue(defaultElement(node, index))
                .hasDefault(hasDefaultElement(node, index))
                .valueReader(ignored -> {
                    List<Object> current = values(node, ctx);
                    return index < current.size() ? current.get(index) : null;
                })
                .valueWriter((ignored, value) -> {
                    List<Object> current = values(node, ctx);
                    if (index < current.size()) {
                        current.set(index, value);
                    }
                })
                .writeThrough(true)
                .element(true)
                .lockPath(node.getLockPath())
                .baselineValue(baseline)
                .build();
    }

    /**
     * Builds a List-typed node for an element that is itself a collection. Its element type is the
     * next level down, so the header row built from it recurses into the inner elements.
     */
    private static ValueConfigNode nestedElementNode(
            ValueConfigNode node,
            RowContext ctx,
            int index,
            ElementType elementType
    ) {
        List<Object> list = values(node, ctx);
        Class<?> raw = elementType.raw();
        boolean array = raw.isArray();
        Object defaultValue = defaultElement(node, index);
        // Array defaults are turned into lists because this node's value type is List.
        if (defaultValue != null && defaultValue.getClass().isArray()) {
            defaultValue = FieldAccess.arrayToList(defaultValue);
        }
        ValueConfigNode.ValueReader reader;
        ValueConfigNode.ValueWriter writer;
        Object baseline;
        if (array) {
            Class<?> componentType = raw.getComponentType();
            // 嵌套数组元素需要懒同步：写回外层元素前不干扰运行时仍在使用的原数组。
            Object[] source = new Object[1];
            WriteBackList[] holder = new WriteBackList[1];
            reader = ignored -> {
                List<Object> current = values(node, ctx);
                Object value = index < current.size() ? current.get(index) : null;
                // The list view is rebuilt only when the stored array instance changes, so
                // repeated reads of the same array share one WriteBackList and its edits. Its
                // write-back callback converts the view into a new array of the component type and
                // stores it at the index.
                if (value != source[0]) {
                    source[0] = value;
                    holder[0] = new WriteBackList(
                            value == null ? new ArrayList<>() : FieldAccess.arrayToList(value),
                            () -> {
                                List<Object> now = values(node, ctx);
                                if (index < now.size()) {
                                    now.set(index, FieldAccess.listToArray(componentType, holder[0]));
                                }
                            }
                    );
                }
                return holder[0];
            };
            // The writer replaces the contents of the current view instead of the view itself; any
            // non-List value becomes an empty list.
            writer = (ignored, value) -> ((WriteBackList) reader.read(null)).replaceContents(
                    value instanceof List<?> l ? l : List.of());
            baseline = FieldAccess.deepCopy(reader.read(null));
        } else {
            reader = ignored -> {
                List<Object> current = values(node, ctx);
                return index < current.size() ? current.get(index) : null;
            };
            writer = (ignored, value) -> {
                List<Object> current = values(node, ctx);
                if (index < current.size()) {
                    current.set(index, value);
                }
            };
            // The index is read directly because this is only reached from the element loop, where
            // the index is in range.
            baseline = FieldAccess.deepCopy(list.get(index));
        }
        // With no default element available, an empty list serves as the default.
        if (defaultValue == null) {
            defaultValue = new ArrayList<>();
        }
        return ValueConfigNode.builder()
                .valueType(List.class)
                .name("%s[%d]".formatted(node.getName(), index))
                .path(elementPath(node, index))
                .title(node.getTitle().copy().append(" #" + (index + 1)))
                .defaultValue(defaultValue)
                .hasDefault(hasDefaultElement(node, index))
                .elementType(elementType.element())
                .writeThrough(true)
                .element(true)
                .lockPath(node.getLockPath())
                .baselineValue(baseline)
                .valueReader(reader)
                .valueWriter(writer)
                .build();
    }

    /**
     * Elements of an unknown type produce no rows, but the header row is still added by append.
     */
    private static void appendElements(RowContext ctx, ValueConfigNode node, int depth, List<ConfigRow> out) {
        ElementType elementType = node.getElementType();
        if (elementType == null) {
            return;
        }
        List<Object> list = values(node, ctx);
        for (int i = 0; i < list.size(); i++) {
            // The loop variable is copied into a final local so the delete callbacks can capture
            // it.
            int index = i;
            if (elementType.isCollection()) {
                // The first row added by the recursive append is the nested element's header, and
                // that is the row that gets the delete button.
                int start = out.size();
                append(ctx, nestedElementNode(node, ctx, i, elementType), depth, out);
                if (out.size() > start) {
                    addDelete(out.get(start), ctx, node, index);
                }
            } else if (elementType.isSimple()) {
                ConfigRow row = RowTypeRegistry.create(ctx, elementNode(node, ctx, i, elementType.raw()));
                row.setDepth(depth);
                addDelete(row, ctx, node, index);
                out.add(row);
            } else {
                Object element = list.get(i);
                // The key joins the node's option key and the element's class simple name; for
                // example "mod.opt" with element class Foo gives "mod.opt.Foo". It is used both as
                // the group's translation key and as its key.
                String key = "%s.%s".formatted(optionKey(ctx, node), element.getClass().getSimpleName());
                String path = elementPath(node, i);
                GroupRows.appendGroup(
                        ctx,
                        element,
                        defaultElement(node, i),
                        UiText.translatable(key),
                        path,
                        key,
                        node.getLockPath(),
                        depth,
                        () -> remove(ctx, node, index),
                        !isReadOnly(ctx, node),
                        out
                );
            }
        }
    }

    private static String optionKey(RowContext ctx, ValueConfigNode node) {
        return ConfigTranslationKeys.option(ctx.modId(), node.getPath());
    }

    /**
     * Only ValueRow rows get the "-" button; its enabled state is fixed from the read-only check
     * when the rows are built.
     */
    private static void addDelete(ConfigRow row, RowContext ctx, ValueConfigNode node, int index) {
        if (row instanceof ValueRow valueRow) {
            UiButton delete = new UiButton(UiText.literal("-"), UiButton.Style.DANGER, () -> remove(ctx, node, index));
            delete.setEnabled(!isReadOnly(ctx, node));
            valueRow.addAction(delete, UiTheme.ACTION_SIZE);
        }
    }
}
