// Stand-in for net.minecraft.world.phys.HitResult, not the real class: what the crosshair points at.
package net.minecraft.world.phys;

/**
 * Empty, unlike the game's, which holds a location and getType.
 */
public abstract class HitResult {
}
