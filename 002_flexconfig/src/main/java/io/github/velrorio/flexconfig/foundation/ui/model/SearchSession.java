package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.ui.row.ConfigRow;
import io.github.velrorio.flexconfig.foundation.ui.row.SearchEmptyRow;
import io.github.velrorio.flexconfig.foundation.ui.row.ValueRow;

import java.util.List;

/** Owns rebuild-affecting state for one screen search session — query text, the
 * changed-only switch, their source version and the cached filtered rows.
 */
public class SearchSession {
    private final RowContext ctx;
    private final Runnable clearAction;

    private String query = "";
    private boolean changedOnly;

    private List<ConfigRow> results = List.of();
    private boolean dirty;
    private int count;
    /**
     * Starts at -1, so the first needsRebuild returns true for any model version other than -1.
     */
    private int version = -1;

    public SearchSession(RowContext ctx, Runnable clearAction) {
        this.ctx = ctx;
        this.clearAction = clearAction;
    }

    public String query() { return query; }

    public boolean changedOnly() { return changedOnly; }

    /** Whether either filter is active. */
    public boolean filtering() { return !query.isEmpty() || changedOnly; }

    /** The current result rows (empty when not {@linkplain #filtering() filtering}). */
    public List<ConfigRow> rows() { return filtering() ? results : List.of(); }

    /** Number of rows found by the last rebuild, headers included (0 when not filtering). */
    public int count() { return count; }

    /** Changes the query (trimmed); marks the session for rebuild when it actually changed. */
    public void setQuery(String next) {
        next = next.trim();
        // The query is stored trimmed, so edits that only add or remove surrounding whitespace do
        // not trigger a rebuild.
        if (next.equals(query)) return;
        query = next;
        dirty = true;
    }

    /** Toggles the changed-only filter; marks the session for rebuild when it actually changed. */
    public void setChangedOnly(boolean next) {
        if (changedOnly == next) return;
        changedOnly = next;
        dirty = true;
    }

    /** Clears the query, keeping the changed-only switch. */
    public void clearQuery() {
        // An already-empty query does not force a rebuild.
        if (query.isEmpty()) return;
        query = "";
        dirty = true;
    }

    /** Leaves search entirely: clears query and switch, and marks the session for rebuild. */
    public void clear() {
        // Unlike the setters, this marks the session dirty even when nothing changed.
        query = "";
        changedOnly = false;
        dirty = true;
    }

    /** Marks the cached rows stale after underlying data changes. */
    public void markDirty() {
        // When not filtering there are no cached results to invalidate.
        if (filtering()) dirty = true;
    }

    /** True when the results must be rebuilt: dirty, or the model was rebuilt under them. */
    public boolean needsRebuild(int modelVersion) {
        return dirty || version != modelVersion;
    }

    /** Rebuilds the results against the stored query. Never calls {@code rebuildTab()}. */
    public void rebuild(ConfigUiModel model, int modelVersion) {
        // Highlights are cleared first, so rows that no longer match do not keep the old
        // highlight.
        SearchIndex.clearHighlights(model);
        if (!filtering()) {
            results = List.of();
            count = 0;
            version = modelVersion;
            dirty = false;
            return;
        }
        var matches = SearchIndex.search(ctx, model, query, changedOnly);
        // The count is taken before the empty placeholder is added, so a search with no matches
        // reports 0. Tab headers are not results.
        count = (int) matches.stream().filter(row -> row instanceof ValueRow).count();
        if (matches.isEmpty()) {
            // An empty query here means only changed-only is active, so the message is about
            // changes rather than a query.
            var key = query.isEmpty() ? Translation.SEARCH_NO_CHANGES : Translation.searchNoMatch(query);
            matches.add(new SearchEmptyRow(ctx, key, clearAction));
        }
        results = matches;
        version = modelVersion;
        dirty = false;
    }
}
