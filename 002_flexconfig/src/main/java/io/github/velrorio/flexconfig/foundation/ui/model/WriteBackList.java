/*
 * Copies a source list into an ArrayList and runs a callback after every mutating call, so edits
 * made through it can be written back. Each override calls the ArrayList method first and then
 * changed(). replaceContents swaps all the contents with a single notification.
 */
package io.github.velrorio.flexconfig.foundation.ui.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WriteBackList extends ArrayList<Object> {
    private final Runnable onChange;
    /**
     * True only while replaceContents is running, so its clear and addAll calls do not notify.
     */
    private boolean updating;

    public WriteBackList(List<?> source, Runnable onChange) {
        super(source);
        this.onChange = onChange;
    }

    /**
     * The callback runs after every mutating call, including calls that return false, such as
     * removing an absent element.
     */
    private void changed() {
        if (!updating) {
            onChange.run();
        }
    }

    @Override
    public Object set(int index, Object element) {
        Object old = super.set(index, element);
        changed();
        return old;
    }

    @Override
    public boolean add(Object element) {
        boolean r = super.add(element);
        changed();
        return r;
    }

    @Override
    public void add(int index, Object element) {
        super.add(index, element);
        changed();
    }

    @Override
    public Object remove(int index) {
        Object old = super.remove(index);
        changed();
        return old;
    }

    @Override
    public boolean remove(Object o) {
        boolean r = super.remove(o);
        changed();
        return r;
    }

    @Override
    public void clear() {
        super.clear();
        changed();
    }

    @Override
    public boolean addAll(Collection<?> c) {
        boolean r = super.addAll(c);
        changed();
        return r;
    }

    @Override
    public boolean addAll(int index, Collection<?> c) {
        boolean r = super.addAll(index, c);
        changed();
        return r;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        boolean r = super.removeAll(c);
        changed();
        return r;
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        boolean r = super.retainAll(c);
        changed();
        return r;
    }

    /** Replaces the contents, notifying the change callback only once. */
    public void replaceContents(List<?> source) {
        // Without this guard, clearing would empty the source before it was copied, leaving the
        // list empty.
        if (source == this) {
            return;
        }
        updating = true;
        try {
            super.clear();
            super.addAll(source);
        } finally {
            updating = false;
        }
        // Runs after the flag has been reset, so the bulk replacement produces exactly one
        // notification. If the copy throws, it is skipped.
        changed();
    }
}
