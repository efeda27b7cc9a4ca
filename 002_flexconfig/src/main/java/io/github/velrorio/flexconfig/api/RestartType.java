/*
 * The two restart scopes; ConfigHandler defers options carrying either.
 */
package io.github.velrorio.flexconfig.api;

/**
 * What must restart before a changed option takes effect. GAME outranks WORLD when both are
 * needed; no restart at all is null.
 */
public enum RestartType {
    GAME,
    WORLD
}
