/*
 * Registers goggle tooltip handlers from GoggleTooltipUtil against Create block entity classes,
 * each under its own ccg id, and marks several of those classes for their native tooltip with
 * registerNative. Fluid tank and hose pulley entries are placed after GoggleTooltip.NATIVE with
 * registerAfter, while the rest use plain register. The Enchantment Industry entries are added
 * only when that mod is installed, and the generic kinetic entry on the KineticBlockEntity base
 * class is registered last.
 */
package io.github.velrorio.create_cyber_goggles.content.goggles;

import com.simibubi.create.content.equipment.armor.BacktankBlockEntity;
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

import io.github.velrorio.create_cyber_goggles.api.GoggleTooltip;
import io.github.velrorio.create_cyber_goggles.compat.enchantmentIndustry.CEIGoggleEntries;
import io.github.velrorio.create_cyber_goggles.foundation.util.Mods;

public class CCGGoggleEntries {
    public static void register() {
        // Plain register calls with no native counterpart: these block entities get only the ccg
        // entry.
        GoggleTooltip.register(BlazeBurnerBlockEntity.class, Mods.ccg.rl("burner"), GoggleTooltipUtil::burner);

        GoggleTooltip.register(RedstoneRequesterBlockEntity.class, Mods.ccg.rl("redstone_requester"), GoggleTooltipUtil::redstoneRequester);

        GoggleTooltip.register(NozzleBlockEntity.class, Mods.ccg.rl("nozzle"), GoggleTooltipUtil::nozzle);

        GoggleTooltip.register(BrassDiodeBlockEntity.class, Mods.ccg.rl("pulse"), GoggleTooltipUtil::pulse);

        GoggleTooltip.register(CrushingWheelControllerBlockEntity.class, Mods.ccg.rl("crushing_controller"), GoggleTooltipUtil::crushingController);

        GoggleTooltip.register(DepotBlockEntity.class, Mods.ccg.rl("depot"), GoggleTooltipUtil::depot);

        GoggleTooltip.register(SchematicannonBlockEntity.class, Mods.ccg.rl("cannon"), GoggleTooltipUtil::cannon);



        // Backtank
        GoggleTooltip.register(BacktankBlockEntity.class, Mods.ccg.rl("backtank"), GoggleTooltipUtil::backtank);
        GoggleTooltip.registerNative(BacktankBlockEntity.class);



        // Fan
        GoggleTooltip.register(EncasedFanBlockEntity.class, Mods.ccg.rl("fan"), GoggleTooltipUtil::fan);
        GoggleTooltip.registerNative(EncasedFanBlockEntity.class);

        // Belt
        GoggleTooltip.registerNative(BeltBlockEntity.class);
        // Belt and millstone register their native tooltip first, then the ccg entry.
        GoggleTooltip.register(BeltBlockEntity.class, Mods.ccg.rl("belt"), GoggleTooltipUtil::belt);
        // Millstone
        GoggleTooltip.registerNative(MillstoneBlockEntity.class);
        GoggleTooltip.register(MillstoneBlockEntity.class, Mods.ccg.rl("millstone"), GoggleTooltipUtil::millstone);



        // Fluid
        GoggleTooltip.register(FluidPipeBlockEntity.class, Mods.ccg.rl("fluid_pipe"), GoggleTooltipUtil::fluidTransport);
        GoggleTooltip.register(StraightPipeBlockEntity.class, Mods.ccg.rl("straight_pipe"), GoggleTooltipUtil::fluidTransport);
        GoggleTooltip.register(SmartFluidPipeBlockEntity.class, Mods.ccg.rl("smart_pipe"), GoggleTooltipUtil::fluidTransport);
        // Pump
        GoggleTooltip.registerNative(PumpBlockEntity.class);
        // Pump and valve also reuse fluidTransport, after their native registration.
        GoggleTooltip.register(PumpBlockEntity.class, Mods.ccg.rl("pump"), GoggleTooltipUtil::fluidTransport);
        // Fluid Valve
        GoggleTooltip.registerNative(FluidValveBlockEntity.class);
        GoggleTooltip.register(FluidValveBlockEntity.class, Mods.ccg.rl("fluid_valve"), GoggleTooltipUtil::fluidTransport);

        // Fluid Tank
        GoggleTooltip.registerNative(FluidTankBlockEntity.class);
        // Unlike the plain register calls, registerAfter anchors this entry to
        // GoggleTooltip.NATIVE, as for the hose pulley below.
        GoggleTooltip.registerAfter(FluidTankBlockEntity.class, GoggleTooltip.NATIVE, Mods.ccg.rl("fluid_tank"), GoggleTooltipUtil::fluidTank);


        GoggleTooltip.register(BasinBlockEntity.class, Mods.ccg.rl("basin"), GoggleTooltipUtil::basin);

        // HosePulley
        GoggleTooltip.registerNative(HosePulleyBlockEntity.class);
        GoggleTooltip.registerAfter(HosePulleyBlockEntity.class, GoggleTooltip.NATIVE, Mods.ccg.rl("hose_pulley"), GoggleTooltipUtil::hosePulley);
        // Deployer
        GoggleTooltip.registerNative(DeployerBlockEntity.class);



        // executeIfInstalled runs CEIGoggleEntries.register only when Enchantment Industry is
        // present. This keeps that mod's block entity classes from being touched when it is
        // absent.
        Mods.create_enchantment_industry.executeIfInstalled(CEIGoggleEntries::register);

        // Kinetic
        GoggleTooltip.register(KineticBlockEntity.class, Mods.ccg.rl("kinetic"), GoggleTooltipUtil::kinetic);
    }
}
