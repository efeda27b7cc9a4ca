package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.factory.EntryKeybind;
import io.github.velrorio.flexconfig.foundation.ui.factory.KeybindState;
import io.github.velrorio.flexconfig.foundation.ui.factory.Keybinds;
import io.github.velrorio.flexconfig.foundation.ui.row.ConfigRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Recomputes keybind conflicts across rows.
 *
 * <p>Conflict detection is against <em>physical</em> keys, among the given rows and the
 * registered usages of each key.</p>
 */
public class KeybindConflictIndex {
    public static void apply(List<ConfigRow> rows) {
        var targets = new ArrayList<KeybindConflictAware>();
        for (var row : rows) if (row instanceof KeybindConflictAware target) targets.add(target);
        // With no keybind rows there is nothing to update.
        if (targets.isEmpty()) return;

        // The rows stand for their own mappings with the keys they hold now, so a registered usage
        // that is any row's mapping is counted through the rows alone.
        var rowNames = new HashSet<String>();
        for (var t : targets) rowNames.add(t.displayTitle().getString());
        var localBinds = new HashMap<EntryKeybind, Integer>();
        var localUses = new HashMap<EntryKeybind, List<KeybindConflictAware>>();
        for (var t : targets) {
            var kb = t.keybind();
            // Unbound rows are never counted, so two unbound rows never conflict with each other.
            if (kb.isUnbound()) continue;
            var physical = kb.physicalKey();
            localBinds.merge(physical, 1, Integer::sum);
            localUses.computeIfAbsent(physical, k -> new ArrayList<>()).add(t);
        }

        for (var t : targets) {
            var kb = t.keybind();
            if (kb.isUnbound()) { t.applyConflict(KeybindState.UNBOUND, List.of()); continue; }
            var physical = kb.physicalKey();
            var uses = Keybinds.support().registeredUsages(physical);
            // A row conflicts if another local row shares its physical key, or if a registered usage
            // that is no row's mapping does. For example, two rows on the same key give a count of 2.
            boolean conflicted = localBinds.getOrDefault(physical, 0) > 1 || uses.stream().anyMatch(u -> !rowNames.contains(u.getString()));
            if (!conflicted) { t.applyConflict(KeybindState.BOUND, List.of()); continue; }

            // Tooltip contents: the other local rows first, then registered usages.
            var conflicts = new ArrayList<UiText>();
            for (var other : localUses.getOrDefault(physical, List.of())) {
                // The identity check keeps a row out of its own conflict list.
                if (other != t) conflicts.add(other.displayTitle());
            }
            for (var use : uses) {
                // A usage that is a row's mapping is listed through that row, if at all.
                if (!rowNames.contains(use.getString())) conflicts.add(use);
            }
            t.applyConflict(KeybindState.CONFLICT, conflicts);
        }
    }
}
