/*
 * Puts a fluid into a placed pipe's transport behaviour and reads the first goggle tooltip line.
 * Purity-tagged water is named by its purity in that purity's colour, while lava keeps its plain
 * name with no colour.
 */
package io.github.velrorio.create_cyber_goggles.compat.thirst;

import static io.github.velrorio.create_cyber_goggles.HostWorld.place;
import static io.github.velrorio.create_cyber_goggles.HostWorld.tooltip;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cn.mlus.thirst.content.purity.WaterPurity;

import com.simibubi.create.content.fluids.FluidTransportBehaviour;
import com.simibubi.create.content.fluids.pipes.FluidPipeBlockEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

/**
 * With Thirst installed a fluid line names the water's purity, in the purity's colour.
 */
class WaterPurityTest {
    @Test
    void fluidLineShowsPurityInItsColour() {
        FluidPipeBlockEntity pipe = place(FluidPipeBlockEntity::new);
        FluidTransportBehaviour transport = pipe.getBehaviour(FluidTransportBehaviour.TYPE);

        // addPurity tags the stack with purity 2, which the first line shows as Acceptable Water
        // in blue.
        transport.fluid = WaterPurity.addPurity(new FluidStack(Fluids.f_76193_, 1000), 2);
        Component line = tooltip(pipe).get(0);
        assertEquals("    Acceptable Water", line.getString());
        // The colour sits on the line's first sibling, the fluid's name, and not on the line
        // itself with its four-space indent.
        assertEquals(TextColor.fromRgb(ChatFormatting.BLUE.getColor()), line.getSiblings().get(0).getStyle().getColor());

        // A fluid without purity keeps its plain name.
        transport.fluid = new FluidStack(Fluids.f_76195_, 1000);
        line = tooltip(pipe).get(0);
        assertEquals("    Lava", line.getString());
        // Without a purity the name's style carries no colour at all, so the name is drawn in the
        // line's default colour.
        assertNull(line.getSiblings().get(0).getStyle().getColor());
    }
}
