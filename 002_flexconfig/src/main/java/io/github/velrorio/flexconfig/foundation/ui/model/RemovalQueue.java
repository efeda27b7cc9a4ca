package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.foundation.ui.row.ConfigRow;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Defers data mutations until a removal's exit animations finish. A removal marks the matching
 * rows exiting and queues the data mutation here. {@link #flush} runs the mutations, and callers
 * rebuild the model.
 */
public class RemovalQueue {
    private record Pending(List<ConfigRow> rows, Runnable action, @Nullable String expandPath) {
        boolean finished() {
            // A removal counts as finished only when every row it marked has exited. An empty row
            // list counts as finished at once.
            for (var row : rows) if (!row.exited()) return false;
            return true;
        }
    }

    private final List<Pending> pending = new ArrayList<>();

    public boolean isEmpty() {
        return pending.isEmpty();
    }

    /** True once every removal's rows finished their exit. */
    public boolean finished() {
        for (var item : pending) if (!item.finished()) return false;
        return true;
    }

    /**
     * Marks the rows whose {@code identity} belongs to the data {@code identity} — the identity
     * string itself (a leaf) or any {@code identity.…} / {@code identity[…]} descendant (an
     * expanded container). Rows with {@code null} identities are left as-is. If the identity matches
     * no current row, the removal runs immediately.
     *
     * @return {@code true} if the action ran immediately
     */
    public boolean exitRow(Object identity, List<ConfigRow> rows, Runnable action) {
        var key = String.valueOf(identity);
        var removed = new ArrayList<ConfigRow>();
        for (var row : rows) {
            var id = row.identity();
            if (id == null) continue;
            var s = id.toString();
            // The separator is part of each prefix check. Key "list" matches "list", "list.x" and
            // "list[0]", but not "list2".
            if (s.equals(key) || s.startsWith(key + ".") || s.startsWith(key + "[")) removed.add(row);
        }
        if (removed.isEmpty()) {
            action.run();
            return true;
        }
        // If the same removal is requested again while its rows are still exiting, no second
        // action is queued.
        if (removed.stream().allMatch(ConfigRow::exiting)) return false;  // this removal already queued
        removed.forEach(ConfigRow::onExit);
        // A plain removal records no expand path, so flush returns nothing for it.
        pending.add(new Pending(removed, action, null));
        return false;
    }

    /**
     * Marks a collection field's element rows (identities {@code path[…]}) as exiting, deferring
     * {@code action} until they finish.
     *
     * <p>Already-exiting rows are left untouched: a second request would queue a second
     * action for the same collapse and double-mutate the list.
     */
    public void exitElements(String collectionPath, List<ConfigRow> rows, Runnable action) {
        var prefix = collectionPath + "[";
        var removed = new ArrayList<ConfigRow>();
        for (var row : rows) {
            var id = row.identity();
            if (id != null && id.toString().startsWith(prefix)) removed.add(row);
        }
        // Unlike exitRow, an empty match still queues the action. With no rows it is finished at
        // once and runs on the next flush.
        if (!removed.isEmpty() && removed.stream().allMatch(ConfigRow::exiting)) return;
        removed.forEach(ConfigRow::onExit);
        pending.add(new Pending(removed, action, collectionPath));
    }

    /**
     * Runs every pending action. The caller rebuilds the tab model, then expands
     * any returned collection paths.
     *
     * @return expand keys to record
     */
    public List<String> flush() {
        if (pending.isEmpty()) return List.of();
        // The list is copied and then cleared. Removals queued by an action during this loop go
        // into the emptied list and wait for a later flush.
        var due = List.copyOf(pending);
        pending.clear();
        var expands = new ArrayList<String>();
        for (var item : due) {
            item.action().run();
            if (item.expandPath() != null) expands.add(item.expandPath());
        }
        return expands;
    }
}
