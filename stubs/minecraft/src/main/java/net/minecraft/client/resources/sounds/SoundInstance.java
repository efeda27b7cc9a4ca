// Stand-in for net.minecraft.client.resources.sounds.SoundInstance, not the real interface: a sound to play.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
