// Stand-in for net.minecraft.sounds.SoundEvent, not the real class: a sound.
package net.minecraft.sounds;

/**
 * Holds no sound location, unlike the real class.
 */
public class SoundEvent {
}
