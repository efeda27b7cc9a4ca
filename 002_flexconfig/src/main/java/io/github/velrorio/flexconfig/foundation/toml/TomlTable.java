/*
 * Stores one level of a TOML document as an insertion-ordered map from keys to values, where a
 * value may be a nested table, with a separate map of comments per key. setPath walks down a key
 * path and creates any missing intermediate tables. removePath deletes a leaf and then prunes the
 * tables that the removal left empty. Removing a key also drops its comment, and a comment can be
 * stored for a key that has no value.
 */
package io.github.velrorio.flexconfig.foundation.toml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class TomlTable {
    /**
     * Because set rejects nulls, a null from get always means the key is absent.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, String> comments = new LinkedHashMap<>();

    @Nullable
    public Object get(String key) {
        return values.get(key);
    }

    @Nullable
    public TomlTable getTable(String key) {
        return values.get(key) instanceof TomlTable table ? table : null;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Set<Map.Entry<String, Object>> entrySet() {
        return Collections.unmodifiableSet(values.entrySet());
    }

    public void set(String key, Object value) {
        values.put(Objects.requireNonNull(key, "key"), Objects.requireNonNull(value, "value"));
    }

    /**
     * Every element but the last names a table, created empty when missing. For example, [a, b, c]
     * creates a and a.b as needed and sets c inside a.b.
     */
    public void setPath(List<String> path, Object value) {
        if (path.isEmpty()) {
            throw new IllegalArgumentException("path is empty");
        }
        TomlTable parent = this;
        for (int index = 0; index < path.size() - 1; index++) {
            parent = parent.child(path.get(index));
        }
        parent.set(path.get(path.size() - 1), value);
    }

    @Nullable
    public Object remove(String key) {
        comments.remove(key);
        return values.remove(key);
    }

    public void removePath(List<String> path) {
        if (path.isEmpty()) {
            return;
        }
        // Records each table visited, root first, so the pruning loop can climb back up. A missing
        // or non-table intermediate key ends the call with nothing removed.
        ArrayList<TomlTable> tables = new ArrayList<>(path.size());
        TomlTable current = this;
        for (int index = 0; index < path.size() - 1; index++) {
            tables.add(current);
            if (!(current.get(path.get(index)) instanceof TomlTable next)) {
                return;
            }
            current = next;
        }
        tables.add(current);
        // Stored values are never null, so null here means the leaf did not exist and nothing
        // needs pruning.
        if (current.remove(path.get(path.size() - 1)) == null) {
            return;
        }
        // Climbs from the deepest table toward the root, removing each empty table from its
        // parent. For [a, b, c], removing c may empty a.b, so b is removed from a; if a is then
        // empty, a is removed from the root. The root itself is never removed.
        for (int index = tables.size() - 1; index > 0; index--) {
            if (!tables.get(index).isEmpty()) {
                return;
            }
            tables.get(index - 1).remove(path.get(index - 1));
        }
    }

    public void setComment(String key, String comment) {
        comments.put(key, comment);
    }

    @Nullable
    public String getComment(String key) {
        return comments.get(key);
    }

    private TomlTable child(String key) {
        Object value = values.get(key);
        if (value == null) {
            TomlTable table = new TomlTable();
            values.put(key, table);
            return table;
        }
        if (value instanceof TomlTable table) {
            return table;
        }
        throw new IllegalArgumentException("'" + key + "' is not a table");
    }
}
