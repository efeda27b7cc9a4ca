// Stand-in for net.minecraft.core.BlockPos, not the real class: the position of a block.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** getCenter: the middle of the block. */
    public Vec3 m_252807_() {
        return new Vec3(m_123341_() + 0.5, m_123342_() + 0.5, m_123343_() + 0.5);
    }

    /** offset(Vec3i) */
    public BlockPos m_121955_(Vec3i by) {
        return new BlockPos(m_123341_() + by.m_123341_(), m_123342_() + by.m_123342_(), m_123343_() + by.m_123343_());
    }

    @Override
    public String toString() {
        // Prints BlockPos[x=1, y=2, z=3], where the game prints BlockPos{x=1, y=2, z=3}.
        return "BlockPos" + super.toString();
    }
}
