/*
 * Base type for config tree nodes. Each node reports whether its editing state matches the config,
 * and can discard that state, validate it or commit it. Every call gets the config object as an
 * argument, so one tree can serve any instance.
 */
package io.github.velrorio.flexconfig.foundation.tree;

import io.github.velrorio.flexconfig.foundation.ui.core.UiText;

import org.jetbrains.annotations.Nullable;

/**
 * A node of a config tree: a single value or a category of nodes. Every method takes the config
 * object the tree reads and writes, which is the live instance of the handler.
 */
public abstract class ConfigNode {
    public abstract UiText getTitle();

    /**
     * True when the editing state equals what the config holds, so there is nothing to save.
     */
    public abstract boolean isActiveValue(Object config);

    /**
     * Drops the editing state and starts again from what the config holds.
     */
    public abstract void resetToActive(Object config);

    /**
     * The error of the editing state, or null when it is valid.
     */
    public abstract @Nullable UiText validate(Object config);

    /**
     * Commits the editing state into the config.
     */
    public abstract void writeEditingToConfig(Object config);
}
