// Stand-in for net.createmod.catnip.outliner.Outline, not the real class: a box or a line to draw in the world,
// with how to draw it.
package net.createmod.catnip.outliner;

import net.createmod.catnip.render.BindableTexture;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Outline {
    /** The box, or null for a line. */
    public final @Nullable AABB box;
    /** The line's ends, or null for a box. */
    public final @Nullable Vec3 start, end;
    public final OutlineParams params = new OutlineParams();

    Outline(@Nullable AABB box, @Nullable Vec3 start, @Nullable Vec3 end) {
        this.box = box;
        this.start = start;
        this.end = end;
    }

    public static class OutlineParams {
        /** RGB, white unless coloured. */
        public int color = 0xFFFFFF;

        /**
         * This method ignores both textures, and lineWidth below ignores the width. Catnip's
         * OutlineParams stores them for drawing.
         */
        public OutlineParams withFaceTextures(@Nullable BindableTexture texture, @Nullable BindableTexture highlightTexture) {
            return this;
        }

        public OutlineParams lineWidth(float width) {
            return this;
        }

        /** The colour as RGB; an alpha byte is dropped. */
        public OutlineParams colored(int color) {
            this.color = color & 0xFFFFFF;
            return this;
        }
    }
}
