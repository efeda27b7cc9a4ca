/*
 * Lets CCG's client tick ask the looked-at block entity to renew its world outlines.
 */
package io.github.velrorio.create_cyber_goggles.api;

/**
 * A block entity with outlines to show in the world, renewed each client tick while a player wearing goggles looks
 * at it.
 */
public interface OutlineRenderable {
    void ccg$render();
}
