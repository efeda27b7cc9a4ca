// Stand-in for net.minecraft.world.entity.player.Inventory, not the real class: the callers only pass it to
// container screens.
package net.minecraft.world.entity.player;

/**
 * Empty here; the real inventory holds the player's item stacks.
 */
public class Inventory {
}
