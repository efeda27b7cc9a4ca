/*
 * Goggle line functions for Create block entities, shaped to match GoggleTooltip's entry
 * predicates. Each reads fields of one block entity and turns them into lines. Most go through
 * line, which drops values of zero or below, so a block with nothing to report adds nothing and
 * returns false. item and fluid format stacks, and fluid lets the Thirst helper replace the plain
 * fluid name. All text is built with CCGLangBuilder and indented by forGoggles.
 */
package io.github.velrorio.create_cyber_goggles.content.goggles;

import com.simibubi.create.content.equipment.armor.BacktankBlockEntity;
import com.simibubi.create.content.fluids.FluidTransportBehaviour;
import com.simibubi.create.content.fluids.hosePulley.HosePulleyBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.crusher.CrushingWheelControllerBlockEntity;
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

import io.github.velrorio.create_cyber_goggles.compat.thirst.WaterPurityHelper;
import io.github.velrorio.create_cyber_goggles.foundation.lang.CCGLang;
import io.github.velrorio.create_cyber_goggles.foundation.lang.CCGLangBuilder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/**
 * The goggle lines for Create's blocks: state of the block a player cannot see from outside. Each function adds
 * its lines and returns true only when it added one.
 */
public class GoggleTooltipUtil {
    public static boolean burner(List<Component> tooltip, BlazeBurnerBlockEntity be) {
        // Burn time is in ticks. Dividing by 20 ticks per second floors the result, so 39 ticks
        // shows 1 second and anything under 20 shows nothing.
        return line(tooltip, "tooltip.fuelLeft", be.remainingBurnTime / 20, "generic.seconds");
    }

    public static boolean redstoneRequester(List<Component> tooltip, RedstoneRequesterBlockEntity be) {
        // A null or blank address adds no line, so a requester with no target reports nothing.
        if (be.encodedTargetAddress == null || be.encodedTargetAddress.isBlank()) {
            return false;
        }
        CCGLang.of().translate("tooltip.address", ChatFormatting.GRAY).text(be.encodedTargetAddress).forGoggles(tooltip);
        return true;
    }

    public static boolean nozzle(List<Component> tooltip, NozzleBlockEntity be) {
        return line(tooltip, "tooltip.range", be.range, "generic.blocks");
    }

    /**
     * The ticks left until the pulse repeater or extender switches, while its timer runs.
     */
    public static boolean pulse(List<Component> tooltip, BrassDiodeBlockEntity be) {
        // A state above zero is taken as a running timer, and the ticks left are maxState - state;
        // maxState 40 and state 15 give 25.
        return be.state > 0 && line(tooltip, "tooltip.leftTime", be.maxState - be.state, "generic.ticks");
    }

    public static boolean crushingController(List<Component> tooltip, CrushingWheelControllerBlockEntity be) {
        // Ticks are divided by 20, so the shown seconds are floored and the final second shows
        // nothing.
        return line(tooltip, "tooltip.leftTime", be.remainingTime / 20, "generic.seconds");
    }

    public static boolean depot(List<Component> tooltip, DepotBlockEntity be) {
        return item(tooltip, be.getHeldItem());
    }

    public static boolean cannon(List<Component> tooltip, SchematicannonBlockEntity be) {
        // The count has no unit, and a cannon with 0 blocks left shows nothing.
        return line(tooltip, "tooltip.blocksLeft", be.blocksToPlace, null);
    }

    public static boolean backtank(List<Component> tooltip, BacktankBlockEntity be) {
        // The air level is shown as a bare count with no unit.
        return line(tooltip, "tooltip.air", be.airLevel, null);
    }

    public static boolean fan(List<Component> tooltip, EncasedFanBlockEntity be) {
        return line(tooltip, "tooltip.range", be.range, "generic.blocks");
    }

    public static boolean belt(List<Component> tooltip, BeltBlockEntity be) {
        // Sums the counts of every stack on the belt: stacks of 3 and 5 give 8, and an empty belt
        // sums to 0 and adds no line.
        return line(tooltip, "tooltip.items", be.items.stream().mapToInt(ItemStack::m_41613_).sum(), null);
    }

    public static boolean millstone(List<Component> tooltip, MillstoneBlockEntity be) {
        // The timer is divided by 20 like the other times, so it is floored to whole seconds.
        return line(tooltip, "tooltip.leftTime", be.timer / 20, "generic.seconds");
    }

    /**
     * The fluid in a pipe, pump or valve.
     */
    public static boolean fluidTransport(List<Component> tooltip, SmartBlockEntity be) {
        // Not every smart block entity carries this behaviour, so when it is missing nothing is
        // added instead of failing.
        FluidTransportBehaviour transport = be.getBehaviour(FluidTransportBehaviour.TYPE);
        return transport != null && fluid(tooltip, transport.fluid);
    }

    public static boolean fluidTank(List<Component> tooltip, FluidTankBlockEntity be) {
        return fluid(tooltip, be.fluid);
    }

    public static boolean basin(List<Component> tooltip, BasinBlockEntity be) {
        // Every item and fluid stack gets its own line. Using |= keeps the later stacks running
        // after one adds a line. item and fluid skip empty slots.
        boolean added = false;
        for (ItemStack stack : be.items) {
            added |= item(tooltip, stack);
        }
        for (FluidStack stack : be.fluids) {
            added |= fluid(tooltip, stack);
        }
        return added;
    }

    public static boolean hosePulley(List<Component> tooltip, HosePulleyBlockEntity be) {
        // Only an infinite pulley adds a line; a finite one reports nothing.
        if (!be.infinite) {
            return false;
        }
        CCGLang.of().translate("tooltip.infinite", ChatFormatting.GRAY).forGoggles(tooltip);
        return true;
    }

    public static boolean kinetic(List<Component> tooltip, KineticBlockEntity be) {
        // The sign of the speed is dropped, then the value is rounded: -15.6 shows 16 rpm, and
        // anything under 0.5 rounds to 0 and is dropped.
        return line(tooltip, "tooltip.speed", Math.round(Math.abs(be.getSpeed())), "generic.rpm");
    }

    /**
     * A label and a value above zero, with its unit when one is given.
     */
    private static boolean line(List<Component> tooltip, String key, int value, String unitKey) {
        // Zero and negative values count as nothing to show, which is how an idle block ends up
        // returning false.
        if (value <= 0) {
            return false;
        }
        CCGLangBuilder line = CCGLang.of().translate(key, ChatFormatting.GRAY).number(value, ChatFormatting.GOLD);
        if (unitKey != null) {
            // With a unit key, the unit follows the number after a space; a null key ends the line
            // at the number.
            line.space().translate(unitKey, ChatFormatting.GRAY);
        }
        line.forGoggles(tooltip);
        return true;
    }

    private static boolean item(List<Component> tooltip, ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        // Reads as the count, then " x ", then the stack's name component.
        CCGLang.of().number(stack.m_41613_(), ChatFormatting.GOLD).text(" x ").add(stack.m_41786_()).forGoggles(tooltip);
        return true;
    }

    /**
     * The fluid's name, with its purity in the purity's colour when Thirst gives it one.
     */
    private static boolean fluid(List<Component> tooltip, FluidStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // A non-null builder from the Thirst helper is used whole, in place of the plain fluid
        // name.
        CCGLangBuilder purity = WaterPurityHelper.getWaterPurity(stack);
        (purity != null ? purity : CCGLang.of().fluidName(stack)).forGoggles(tooltip);
        return true;
    }
}
