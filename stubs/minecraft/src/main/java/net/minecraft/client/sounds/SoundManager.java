// Stand-in for net.minecraft.client.sounds.SoundManager, not the real class: plays nothing, records each sound.
package net.minecraft.client.sounds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** Stand-in record of every sound played, oldest first. */
    public final List<SoundInstance> played = new CopyOnWriteArrayList<>();

    public void play(SoundInstance sound) {
        // Only records the sound; the game's manager hands it to the sound engine.
        played.add(sound);
    }
}
