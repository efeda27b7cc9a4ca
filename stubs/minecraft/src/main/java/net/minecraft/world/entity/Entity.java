// Stand-in for net.minecraft.world.entity.Entity, not the real class: only the members the callers use.
package net.minecraft.world.entity;

public abstract class Entity {
    private boolean shiftKeyDown;

    /** Plain entities never have operator rights; players answer from their permission level. */
    public boolean hasPermissions(int level) {
        return false;
    }

    /** SRG name of isShiftKeyDown. */
    public boolean m_6047_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }
}
