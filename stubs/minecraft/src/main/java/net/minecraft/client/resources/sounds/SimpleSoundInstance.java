// Stand-in for net.minecraft.client.resources.sounds.SimpleSoundInstance, not the real class: a one-shot sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    /** A sound of the interface, not placed in the world; pitch comes before volume. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        // Keeps none of its arguments, unlike the game's instance, which carries the sound, pitch
        // and volume.
        return new SimpleSoundInstance();
    }
}
