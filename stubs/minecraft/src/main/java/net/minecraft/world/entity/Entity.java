// Stand-in for net.minecraft.world.entity.Entity, not the real class: only the members the callers use.
package net.minecraft.world.entity;

public abstract class Entity {
    private boolean shiftKeyDown;

    /** SRG name of isShiftKeyDown. */
    public boolean m_6047_() {
        // Always false here, since nothing sets the flag; the real entity reads a synced flag.
        return shiftKeyDown;
    }
}
