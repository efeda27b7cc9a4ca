/*
 * Turns a config path containing indices, such as servers[1].port, into a synthetic value node
 * that reads and writes one element inside a collection-valued option. The path is parsed into
 * named parts with their indices. Names up to the first indexed part must resolve to an existing
 * collection node in the root, and the rest becomes a chain of field and index selectors walked by
 * reflection. The same walk builds the element's title and translation key. Reads follow the chain
 * from the base node's active value, and writes rebuild along it and store the result back through
 * the base node.
 */
package io.github.velrorio.flexconfig.foundation.tree;

import io.github.velrorio.flexconfig.api.ConfigTranslationKeys;
import io.github.velrorio.flexconfig.foundation.ElementType;
import io.github.velrorio.flexconfig.foundation.FieldAccess;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class IndexedValueNode {
    /**
     * Appended with index + 1 so elements are labelled from 1, e.g. " #1" for index 0.
     */
    private static final String INDEX_PREFIX = " #";

    @Nullable
    public static ValueConfigNode resolve(RootConfigNode root, String path, Object config) {
        List<Part> parts = parse(path);
        if (parts == null) {
            return null;
        }
        int first = firstIndexed(parts);
        if (first < 0) {
            return null;
        }
        // join keeps only names. For a.b[2].c, first is 1, so the base path is a.b.
        String basePath = join(parts, first + 1);
        ValueConfigNode base = root.getValueNode(basePath);
        if (base == null || base.getElementType() == null) {
            return null;
        }
        List<Selector> selectors = new ArrayList<>();
        Class<?> declared = base.getValueType();
        ElementType shape = base.getElementType();
        String keyPrefix = ConfigTranslationKeys.option(root.modId(), basePath);
        UiText collectionTitle = base.getTitle();
        UiText title = collectionTitle;

        for (int p = first; p < parts.size(); p++) {
            Part part = parts.get(p);
            // A field that is itself a collection becomes the title source for later indices,
            // while a plain field becomes the shown title directly.
            if (p > first) {
                Field field = fieldOf(declared, part.name());
                if (field == null) {
                    return null;
                }
                selectors.add(new FieldSelector(field));
                declared = FieldAccess.boxed(field.getType());
                shape = FieldAccess.elementShape(field);
                keyPrefix = keyPrefix + "." + part.name();
                if (shape == null) {
                    title = UiText.translatable(keyPrefix);
                } else {
                    collectionTitle = UiText.translatable(keyPrefix);
                    title = collectionTitle;
                }
            }
            // Each index steps one level into the current collection: declared becomes the
            // element's raw type, and shape becomes its nested shape, which is null once the
            // element is not a collection. An index applied to a non-collection rejects the whole
            // path.
            for (int index : part.indices()) {
                if (shape == null) {
                    return null;
                }
                selectors.add(new IndexSelector(index));
                declared = shape.raw();
                shape = shape.element();
                if (shape != null) {
                    // A nested collection, or a simple element, takes the collection title plus a
                    // 1-based suffix. An object element instead adds its simple class name to the
                    // key prefix, so servers[1].port over Server elements uses the servers option
                    // key followed by .Server.port.
                    collectionTitle = collectionTitle.copy().append(INDEX_PREFIX + (index + 1));
                    title = collectionTitle;
                } else if (FieldAccess.isSimpleType(declared)) {
                    title = collectionTitle.copy().append(INDEX_PREFIX + (index + 1));
                } else {
                    keyPrefix = keyPrefix + "." + declared.getSimpleName();
                }
            }
        }
        if (selectors.isEmpty()) {
            return null;
        }

        // The name is the last part without its indices, e.g. port. Both lambdas ignore their
        // argument and always work on the config captured here.
        return ValueConfigNode.builder()
                .valueType(declared)
                .name(parts.get(parts.size() - 1).name())
                .path(path)
                .title(title)
                .hasDefault(false)
                .writeThrough(true)
                .element(true)
                .valueReader(ignored -> read(base.getActiveValue(config), selectors))
                .valueWriter((ignored, value) -> {
                    Object container = base.getActiveValue(config);
                    if (container != null) {
                        // The result is stored back because an array on the path comes back as a
                        // new copy rather than being changed in place. Nothing is written while
                        // the collection itself is null.
                        base.setActiveValue(config, writeAt(container, selectors, 0, value));
                    }
                })
                .build();
    }

    @Nullable
    private static Object read(@Nullable Object value, List<Selector> selectors) {
        Object current = value;
        for (Selector selector : selectors) {
            if (current == null) {
                return null;
            }
            if (selector instanceof FieldSelector field) {
                current = FieldAccess.getFieldValue(field.field(), current);
                continue;
            }
            int index = ((IndexSelector) selector).index();
            if (current instanceof List<?> list) {
                if (index >= list.size()) {
                    return null;
                }
                current = list.get(index);
            } else if (current.getClass().isArray()) {
                if (index >= Array.getLength(current)) {
                    return null;
                }
                current = Array.get(current, index);
            } else {
                return null;
            }
        }
        return current;
    }

    @Nullable
    private static Object writeAt(@Nullable Object node, List<Selector> selectors, int depth,
                                  @Nullable Object value) {
        if (depth == selectors.size()) {
            return value;
        }
        // A null container cannot be descended, so the write is dropped. For a field parent, null
        // then equals the old child, so the field is not set.
        if (node == null) {
            return null;
        }
        if (selectors.get(depth) instanceof FieldSelector selector) {
            Field field = selector.field();
            Object child = FieldAccess.getFieldValue(field, node);
            Object updated = writeAt(child, selectors, depth + 1, value);
            // The field is reassigned only when a different object came back, such as a copied
            // array or a new leaf value.
            if (updated != child) {
                FieldAccess.setFieldValue(field, node, updated);
            }
            return node;
        }
        int index = ((IndexSelector) selectors.get(depth)).index();
        // Lists are changed in place and returned as the same object, so their parent is not
        // reassigned.
        if (node instanceof List<?> list) {
            @SuppressWarnings("unchecked")
            List<Object> mutable = (List<Object>) list;
            mutable.set(index, writeAt(mutable.get(index), selectors, depth + 1, value));
            return node;
        }
        // Anything else is handled as an array: a new array of the same component type receives
        // every old element, with only the selected slot replaced.
        int length = Array.getLength(node);
        Object copy = Array.newInstance(node.getClass().getComponentType(), length);
        for (int i = 0; i < length; i++) {
            Array.set(copy, i, i == index ? writeAt(Array.get(node, i), selectors, depth + 1, value) : Array.get(node, i));
        }
        return copy;
    }

    @Nullable
    private static Field fieldOf(Class<?> type, String name) {
        Class<?> current = type;
        while (current != null && current != Object.class) {
            try {
                return current.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                current = current.getSuperclass();
            }
        }
        return null;
    }

    @Nullable
    private static List<Part> parse(String path) {
        ArrayList<Part> parts = new ArrayList<>();
        int i = 0;
        while (i < path.length()) {
            int start = i;
            while (i < path.length() && path.charAt(i) != '.' && path.charAt(i) != '[') {
                i++;
            }
            if (i == start) {
                return null;
            }
            String name = path.substring(start, i);
            ArrayList<Integer> indices = new ArrayList<>();
            while (i < path.length() && path.charAt(i) == '[') {
                int close = path.indexOf(']', i + 1);
                if (close < 0) {
                    return null;
                }
                try {
                    int index = Integer.parseInt(path.substring(i + 1, close));
                    if (index < 0) {
                        return null;
                    }
                    indices.add(index);
                } catch (NumberFormatException e) {
                    return null;
                }
                i = close + 1;
            }
            parts.add(new Part(name, indices));
            if (i == path.length()) {
                break;
            }
            if (path.charAt(i) != '.') {
                return null;
            }
            i++;
            if (i == path.length()) {
                return null;
            }
        }
        return parts.isEmpty() ? null : parts;
    }

    private static int firstIndexed(List<Part> parts) {
        for (int i = 0; i < parts.size(); i++) {
            if (!parts.get(i).indices().isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    private static String join(List<Part> parts, int endExclusive) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < endExclusive; i++) {
            if (i > 0) {
                builder.append('.');
            }
            builder.append(parts.get(i).name());
        }
        return builder.toString();
    }

    /**
     * Sealed so that any selector that is not a FieldSelector can be cast to IndexSelector.
     */
    private sealed interface Selector permits FieldSelector, IndexSelector {
    }

    private record FieldSelector(Field field) implements Selector {
    }

    private record IndexSelector(int index) implements Selector {
    }

    /**
     * One dotted segment: its name and its indices in written order, empty when it has none.
     */
    private record Part(String name, List<Integer> indices) {
    }
}
