/*
 * Draws client-side outlines for a Mechanical Fluid Gun: for each of its targets it boxes the
 * target block's shape and draws a line to it from the gun block's centre. The mixin makes the
 * block entity implement OutlineRenderable, so ccg$render becomes callable on it, and Self
 * supplies the typed thiz() reference used for every lookup.
 */
package io.github.velrorio.create_cyber_goggles.mixin.compact.fluidlogistics;

import com.simibubi.create.AllSpecialTextures;
import com.yision.fluidlogistics.content.equipment.mechanicalFluidGun.MechanicalFluidGunBlockEntity;

import io.github.velrorio.create_cyber_goggles.CCG;
import io.github.velrorio.create_cyber_goggles.api.OutlineRenderable;
import io.github.velrorio.create_cyber_goggles.foundation.util.ClientUtil;
import io.github.velrorio.create_cyber_goggles.foundation.util.Mods;
import io.github.velrorio.create_cyber_goggles.foundation.util.Self;
import io.github.velrorio.create_cyber_goggles.mixin.MixinCondition;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

@MixinCondition(require = Mods.fluidlogistics)
@Pseudo
@Mixin(MechanicalFluidGunBlockEntity.class)
public abstract class MechanicalFluidGunBlockEntityMixin implements OutlineRenderable, Self<MechanicalFluidGunBlockEntity> {

    @Override
    public void ccg$render() {
        MechanicalFluidGunBlockEntity thiz = thiz();
        Level level = thiz.m_58904_();

        // The configured colour is read once per call, so all boxes and lines drawn in one pass
        // share it.
        int color = CCG.config.outliner.outColor;
        Vec3 center = thiz().m_58899_().m_252807_();
        thiz.getTargets()
                .forEach(target -> {
                    // Targets hold positions relative to gunPos(), so each one is turned into a
                    // world position before use.
                    BlockPos pos = target.absoluteFrom(thiz.gunPos());
                    // Returning here only leaves the lambda, so a null level skips this target and
                    // the loop goes on to the next.
                    if (level == null) {
                        return;
                    }
                    // The key includes the position, so each target keeps its own box. Two targets
                    // at one position share a single entry. A target with an empty shape has no box.
                    VoxelShape shape = level.m_8055_(pos).m_60808_(level, pos);
                    // The shape's bounds are local to the block, so they are moved by pos to land
                    // on the target in the world.
                    if (!shape.m_83281_()) ClientUtil.outliner.showAABB("FluidGunIOBox" + pos, shape.m_83215_().m_82338_(pos))
                            .withFaceTextures(AllSpecialTextures.CHECKERED, AllSpecialTextures.HIGHLIGHT_CHECKERED)
                            .lineWidth(1 / 16f)
                            .colored(color);
                    // The line is drawn even when the box was skipped for an empty shape; its key
                    // also includes pos, so each target keeps its own line.
                    ClientUtil.outliner.showLine("FluidGunIOLine" + pos, center, pos.m_252807_())
                            .lineWidth(1 / 16f)
                            .colored(color);
                });
    }
}
