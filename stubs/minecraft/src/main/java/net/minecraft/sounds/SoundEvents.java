// Stand-in for net.minecraft.sounds.SoundEvents, not the real class: the vanilla sounds the callers play.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = new Holder.Reference<>(new SoundEvent());
}
