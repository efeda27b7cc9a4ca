// Stand-in for net.minecraft.world.entity.player.Player, not the real class: only the members the callers use.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
    /** Chat or action-bar message for this player; the client's player records it, others drop it. */
    public void displayClientMessage(Component message, boolean actionBar) {
    }

    /** SRG name of {@link #displayClientMessage}. */
    public final void m_5661_(Component message, boolean actionBar) {
        displayClientMessage(message, actionBar);
    }
}
