/*
 * Filters a model's value rows by a query and an optional changed-only switch into a flat list,
 * with one header row per tab followed by that tab's matches. Each matching row receives the
 * lowercased query as its highlight, and clearHighlights sets every value row's highlight back to
 * the empty string.
 */
package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.foundation.ui.compat.JEChMatch;
import io.github.velrorio.flexconfig.foundation.ui.row.ConfigRow;
import io.github.velrorio.flexconfig.foundation.ui.row.SearchHeaderRow;
import io.github.velrorio.flexconfig.foundation.ui.row.ValueRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the model's value rows by title, path and tooltip, grouped under a header per tab.
 */
public class SearchIndex {
    public static List<ConfigRow> search(RowContext ctx, ConfigUiModel model, String query, boolean changedOnly) {
        // The query is trimmed and lowercased here, and each title, path and tooltip is lowercased
        // before JEChMatch.contains compares them.
        var lower = query.trim().toLowerCase();
        var rows = new ArrayList<ConfigRow>();
        // With an empty query and the changed-only switch off there is nothing to show. An empty
        // query still goes on to the search when changed-only is set.
        if (lower.isEmpty() && !changedOnly) return rows;

        for (var tab : model.tabs()) {
            var matches = new ArrayList<ValueRow>();
            for (var row : tab.rows) {
                // Non-value rows, such as section headers, are skipped, and so are rows still at
                // their default value when changed-only is set.
                if (!(row instanceof ValueRow value) || changedOnly && value.isDefaultValue()) continue;

                var node = value.node();
                var title = node.getTitle().getString();
                var path = node.getPath();
                var tooltip = node.getTooltip() == null ? "" : node.getTooltip().getString();
                if (JEChMatch.contains(title.toLowerCase(), lower)
                        || JEChMatch.contains(path.toLowerCase(), lower)
                        || JEChMatch.contains(tooltip.toLowerCase(), lower)) {
                    // Hand the query to the row, which highlights the matches.
                    value.setHighlight(lower);

                    matches.add(value);
                }
            }

            // A tab with no matches adds no header, so the result never contains an empty section.
            if (!matches.isEmpty()) {
                rows.add(new SearchHeaderRow(ctx, tab.title, 0));
                rows.addAll(matches);
            }
        }
        return rows;
    }

    /** Clears every stored match highlight. */
    public static void clearHighlights(ConfigUiModel model) {
        for (var tab : model.tabs()) {
            for (var row : tab.rows) {
                if (row instanceof ValueRow value) value.setHighlight("");
            }
        }
    }
}
