/*
 * Places Create block entities through HostWorld, sets the fields each goggle entry reads, and
 * compares the tooltip text lines with an expected list. Kinetic blocks go through turning, which
 * fixes their speed and stress so their own lines are always KINETIC_NATIVE. The helper with joins
 * two expected lists in the order the overlay should show them. The tests group blocks by where
 * CCG's entry falls: alone, before the block's own lines, or after them.
 */
package io.github.velrorio.create_cyber_goggles.content.goggles;

import static io.github.velrorio.create_cyber_goggles.HostWorld.lines;
import static io.github.velrorio.create_cyber_goggles.HostWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.simibubi.create.content.equipment.armor.BacktankBlockEntity;
import com.simibubi.create.content.fluids.FluidTransportBehaviour;
import com.simibubi.create.content.fluids.hosePulley.HosePulleyBlockEntity;
import com.simibubi.create.content.fluids.pipes.FluidPipeBlockEntity;
import com.simibubi.create.content.fluids.pipes.SmartFluidPipeBlockEntity;
import com.simibubi.create.content.fluids.pipes.StraightPipeBlockEntity;
import com.simibubi.create.content.fluids.pipes.valve.FluidValveBlockEntity;
import com.simibubi.create.content.fluids.pump.PumpBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.crusher.CrushingWheelControllerBlockEntity;
import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;
import com.simibubi.create.content.kinetics.fan.EncasedFanBlockEntity;
import com.simibubi.create.content.kinetics.fan.NozzleBlockEntity;
import com.simibubi.create.content.kinetics.millstone.MillstoneBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.logistics.redstoneRequester.RedstoneRequesterBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlockEntity;
import com.simibubi.create.content.redstone.diodes.BrassDiodeBlockEntity;
import com.simibubi.create.content.schematics.cannon.SchematicannonBlockEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

/**
 * Each Create block's goggle lines, as the goggle overlay gets them: the registered entries in their order around
 * the block's own (native) lines. Kinetic blocks turn at 32 RPM with 0.25 stress per RPM, so their own lines are
 * the stress lines below.
 */
class GoggleEntriesTest {
    /**
     * The stress line is 32 RPM times 0.25 su per RPM, giving 8su. The sign of turning's -32 does
     * not change it.
     */
    private static final List<String> KINETIC_NATIVE = List.of("Kinetic stats:", "    Stress impact: 8su");
    /**
     * One 500 mB stack shared by every block here. The tests only read it, and the tank line shows
     * its 500.
     */
    private static final FluidStack LAVA = new FluidStack(Fluids.f_76195_, 500);

    @Test
    void blocksWithoutOwnLinesShowTheirEntryOnly() {
        BlazeBurnerBlockEntity burner = place(BlazeBurnerBlockEntity::new);
        // 250 ticks at 20 per second is 12.5 seconds, shown as 12, so the seconds are cut off, not
        // rounded.
        burner.remainingBurnTime = 250;
        assertEquals(List.of("    Fuel left: 12 seconds"), lines(burner));

        RedstoneRequesterBlockEntity requester = place(RedstoneRequesterBlockEntity::new);
        // The address is shown exactly as stored.
        requester.encodedTargetAddress = "Storage";
        assertEquals(List.of("    Address: Storage"), lines(requester));

        NozzleBlockEntity nozzle = place(NozzleBlockEntity::new);
        nozzle.range = 3;
        assertEquals(List.of("    Range: 3 blocks"), lines(nozzle));

        // Built as an empty anonymous subclass. The time left is 40 - 15 = 25 ticks, maxState less
        // state.
        BrassDiodeBlockEntity pulse = place((type, pos, state) -> new BrassDiodeBlockEntity(type, pos, state) {
        });
        pulse.maxState = 40;
        pulse.state = 15;
        assertEquals(List.of("    Time left: 25 ticks"), lines(pulse));

        CrushingWheelControllerBlockEntity crusher = place(CrushingWheelControllerBlockEntity::new);
        // 60 ticks divided by 20 gives the 3 seconds shown.
        crusher.remainingTime = 60;
        assertEquals(List.of("    Time left: 3 seconds"), lines(crusher));

        DepotBlockEntity depot = place(DepotBlockEntity::new);
        // The line shows the stack's count, 7, before the name Iron Ingot.
        depot.setHeldItem(new ItemStack(new Item(new Item.Properties()), 7).m_41714_(Component.literal("Iron Ingot")));
        assertEquals(List.of("    7 x Iron Ingot"), lines(depot));

        SchematicannonBlockEntity cannon = place(SchematicannonBlockEntity::new);
        // The count is shown as stored, with no conversion.
        cannon.blocksToPlace = 120;
        assertEquals(List.of("    Blocks left: 120"), lines(cannon));

        // Plain, straight and smart pipes all show just the fluid's name, with no lines of their
        // own.
        for (SmartBlockEntity pipe : List.of(place(FluidPipeBlockEntity::new), place(StraightPipeBlockEntity::new),
                place(SmartFluidPipeBlockEntity::new))) {
            pipe.getBehaviour(FluidTransportBehaviour.TYPE).fluid = LAVA;
            assertEquals(List.of("    Lava"), lines(pipe));
        }

        // The basin has lines of its own, but only CCG's entry is registered for it.
        BasinBlockEntity basin = place(BasinBlockEntity::new);
        basin.fluids.add(LAVA);
        assertEquals(List.of("    Lava"), lines(basin));

        // A burner with nothing to tell gives no lines, so the overlay stays hidden.
        assertEquals(List.of(), lines(place(BlazeBurnerBlockEntity::new)));
    }

    @Test
    void backtankAndFanShowTheirEntryBeforeTheirOwnLines() {
        BacktankBlockEntity backtank = turning(place(BacktankBlockEntity::new));
        backtank.airLevel = 900;
        // The entry's air line comes first, then the two kinetic lines.
        assertEquals(with(List.of("    Air: 900"), KINETIC_NATIVE), lines(backtank));

        EncasedFanBlockEntity fan = turning(place(EncasedFanBlockEntity::new));
        fan.range = 12;
        assertEquals(with(List.of("    Range: 12 blocks"), KINETIC_NATIVE), lines(fan));
    }

    @Test
    void otherBlocksShowTheirOwnLinesFirst() {
        BeltBlockEntity belt = turning(place(BeltBlockEntity::new));
        // Two stacks of 3 and 2 are summed into one Items: 5 line.
        belt.items.add(new ItemStack(new Item(new Item.Properties()), 3));
        belt.items.add(new ItemStack(new Item(new Item.Properties()), 2));
        assertEquals(with(KINETIC_NATIVE, List.of("    Items: 5")), lines(belt));

        MillstoneBlockEntity millstone = turning(place(MillstoneBlockEntity::new));
        // A timer of 100 ticks shows as 100 / 20 = 5 seconds.
        millstone.timer = 100;
        assertEquals(with(KINETIC_NATIVE, List.of("    Time left: 5 seconds")), lines(millstone));

        for (KineticBlockEntity pumpOrValve : List.of(place(PumpBlockEntity::new), place(FluidValveBlockEntity::new))) {
            turning(pumpOrValve).getBehaviour(FluidTransportBehaviour.TYPE).fluid = LAVA;
            assertEquals(with(KINETIC_NATIVE, List.of("    Lava")), lines(pumpOrValve));
        }

        // The tank is not turned, so it has no stress lines. Its own line reads the fluid amount
        // over capacity, 500 / 8000 mB, and the entry adds the name after it.
        FluidTankBlockEntity tank = place(FluidTankBlockEntity::new);
        tank.fluid = LAVA;
        tank.capacity = 8000;
        assertEquals(List.of("Fluid tank: 500 / 8000 mB", "    Lava"), lines(tank));

        HosePulleyBlockEntity hosePulley = turning(place(HosePulleyBlockEntity::new));
        hosePulley.infinite = true;
        assertEquals(with(KINETIC_NATIVE, List.of("    Infinite source")), lines(hosePulley));
    }

    @Test
    void kineticBlocksShowTheirSpeedUnlessTheyRegisterTheirOwnLines() {
        // A block of the base kinetic type gets the single speed line, 32 RPM from a speed of -32,
        // and no stress lines.
        KineticBlockEntity shaft = turning(place(KineticBlockEntity::new));
        assertEquals(List.of("    Speed: 32 RPM"), lines(shaft));

        // The deployer shows the two stress lines and no speed line.
        DeployerBlockEntity deployer = turning(place(DeployerBlockEntity::new));
        assertEquals(KINETIC_NATIVE, lines(deployer));
    }

    /**
     * Gives speed -32 and 0.25 stress per RPM and returns the same block entity so calls can be
     * chained on it. Every kinetic expectation here depends on these two values.
     */
    private static <T extends KineticBlockEntity> T turning(T be) {
        be.speed = -32;
        be.stressImpact = 0.25f;
        return be;
    }

    /**
     * Keeps first's order, then then's order, matching where the overlay places the entry against
     * the native lines.
     */
    private static List<String> with(List<String> first, List<String> then) {
        return java.util.stream.Stream.concat(first.stream(), then.stream()).toList();
    }
}
