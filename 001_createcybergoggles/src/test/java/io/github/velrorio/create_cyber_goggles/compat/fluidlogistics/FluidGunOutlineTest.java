/*
 * Checks the outlines drawn for a mechanical fluid gun's targets. After one host tick with the gun
 * looked at, each target gets a box and a line in the configured colour. A target with an empty
 * shape gets the line only, and a gun looked at with the flag false gets no box. gunWithTarget
 * builds each gun, and every assertion reads the outliner's map by a key made of a prefix and the
 * target position.
 */
package io.github.velrorio.create_cyber_goggles.compat.fluidlogistics;

import static io.github.velrorio.create_cyber_goggles.HostWorld.host;
import static io.github.velrorio.create_cyber_goggles.HostWorld.level;
import static io.github.velrorio.create_cyber_goggles.HostWorld.lookAt;
import static io.github.velrorio.create_cyber_goggles.HostWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.yision.fluidlogistics.content.equipment.mechanicalFluidGun.MechanicalFluidGunBlockEntity;
import com.yision.fluidlogistics.content.equipment.mechanicalFluidGun.MechanicalFluidGunTargetConfig;

import io.github.velrorio.create_cyber_goggles.CCG;

import java.util.Map;

import net.createmod.catnip.outliner.Outline;
import net.createmod.catnip.outliner.Outliner;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/**
 * Looking at a mechanical fluid gun with goggles on outlines each of its targets, with a line from the gun, in
 * the configured colour.
 */
class FluidGunOutlineTest {
    @Test
    void targetsAreOutlinedWhileLookingWithGoggles() {
        // Taken once before any tick. The assertions after each tick read entries that the ticks
        // put into it, keyed by a prefix plus the target position's string.
        Map<Object, Outline> outlines = Outliner.getInstance().getOutlines();
        MechanicalFluidGunBlockEntity gun = gunWithTarget();
        // The same expression gunWithTarget uses for the block it sets, so this is where that
        // block sits.
        BlockPos target = gun.m_58899_().m_121955_(new BlockPos(2, 0, 3));
        // Set before the first tick so the outlines drawn in it already carry this colour.
        CCG.config.outliner.outColor = 0x12AB34;

        lookAt(gun, true);
        host().tick(1);
        Outline box = outlines.get("FluidGunIOBox" + target);
        assertEquals(new AABB(target), box.box);
        assertEquals(0x12AB34, box.params.color);
        Outline line = outlines.get("FluidGunIOLine" + target);
        assertEquals(gun.m_58899_().m_252807_(), line.start);
        assertEquals(target.m_252807_(), line.end);
        assertEquals(0x12AB34, line.params.color);

        // No block is set at this offset, so the new target's shape stays empty.
        BlockPos air = gun.m_58899_().m_121955_(new BlockPos(-2, 0, 0));
        gun.getTargets().add(new MechanicalFluidGunTargetConfig(new BlockPos(-2, 0, 0)));
        host().tick(1);                                  // an empty shape has no box; its line shows
        assertFalse(outlines.containsKey("FluidGunIOBox" + air));
        assertEquals(air.m_252807_(), outlines.get("FluidGunIOLine" + air).end);

        // A second gun with the same target offset. Looked at with false, its target gets no box
        // after a tick.
        MechanicalFluidGunBlockEntity unseen = gunWithTarget();
        lookAt(unseen, false);
        host().tick(1);
        assertFalse(outlines.containsKey("FluidGunIOBox" + unseen.m_58899_().m_121955_(new BlockPos(2, 0, 3))));
    }

    /**
     * Places a gun with one target at offset (2, 0, 3) and sets a block state at that position, so
     * the target has a shape to box.
     */
    private static MechanicalFluidGunBlockEntity gunWithTarget() {
        MechanicalFluidGunBlockEntity gun = place(MechanicalFluidGunBlockEntity::new);
        gun.getTargets().add(new MechanicalFluidGunTargetConfig(new BlockPos(2, 0, 3)));
        level().m_46597_(gun.m_58899_().m_121955_(new BlockPos(2, 0, 3)), Blocks.f_50069_.m_49966_());
        return gun;
    }
}
