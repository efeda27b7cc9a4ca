// Stand-in for net.minecraft.world.phys.shapes.VoxelShape, not the real class: a block's outline, here one
// box or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class VoxelShape {
    private final @Nullable AABB box;

    VoxelShape(@Nullable AABB box) {
        this.box = box;
    }

    /** isEmpty */
    public boolean m_83281_() {
        return box == null;
    }

    /** bounds: the box around the shape; an empty shape has none. */
    public AABB m_83215_() {
        if (box == null) throw new UnsupportedOperationException("No bounds for empty shape.");
        return box;
    }
}
