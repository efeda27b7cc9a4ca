// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu, not the real class: the server-synced
// side of a container screen; the callers only need the type.
package net.minecraft.world.inventory;

/**
 * Empty here; the real menu keeps and syncs slots.
 */
public abstract class AbstractContainerMenu {
}
