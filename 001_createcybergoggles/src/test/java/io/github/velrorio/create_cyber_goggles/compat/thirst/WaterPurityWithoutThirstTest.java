/*
 * Checks that, with Thirst absent, a pipe holding water tagged with a Purity value still shows
 * only the fluid's plain name.
 */
package io.github.velrorio.create_cyber_goggles.compat.thirst;

import static io.github.velrorio.create_cyber_goggles.HostWorld.lines;
import static io.github.velrorio.create_cyber_goggles.HostWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.simibubi.create.content.fluids.FluidTransportBehaviour;
import com.simibubi.create.content.fluids.pipes.FluidPipeBlockEntity;

import java.util.List;

import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

/**
 * Run with Thirst left off the class path: water is named plainly, whatever purity its tag holds.
 */
class WaterPurityWithoutThirstTest {
    @Test
    void fluidLineShowsThePlainName() {
        FluidPipeBlockEntity pipe = place(FluidPipeBlockEntity::new);
        FluidStack water = new FluidStack(Fluids.f_76193_, 1000);
        // The purity tag Thirst would read (WaterPurityTest shows it as "Acceptable Water").
        water.getOrCreateTag().m_128405_("Purity", 2);
        pipe.getBehaviour(FluidTransportBehaviour.TYPE).fluid = water;
        // The whole tooltip is this one line, with no purity name and no extra lines.
        assertEquals(List.of("    Water"), lines(pipe));
    }
}
