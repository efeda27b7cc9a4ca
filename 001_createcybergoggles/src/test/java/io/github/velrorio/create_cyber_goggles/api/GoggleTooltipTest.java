/*
 * Tests the GoggleTooltip registration API as another mod would use it, for two KineticBlockEntity
 * subclasses. Entries registered for a class run in their order. registerNative marks where the
 * class's own lines go, and registerAfter inserts after a named entry. A class with no
 * registrations falls back to the entries of kinetic blocks. An unknown anchor or a duplicate id
 * is refused with IllegalArgumentException. Registrations stay in GoggleTooltip after the test, so
 * ids here are namespaced "drills".
 */
package io.github.velrorio.create_cyber_goggles.api;

import static io.github.velrorio.create_cyber_goggles.HostWorld.lines;
import static io.github.velrorio.create_cyber_goggles.HostWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/**
 * Another mod registers goggle entries for its own kinetic block through the API.
 */
class GoggleTooltipTest {
    static class DrillBlockEntity extends KineticBlockEntity {
        /**
         * Read by the heat entry; 0 makes it add nothing.
         */
        int heat;

        DrillBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
            super(type, pos, state);
        }
    }

    static class PressBlockEntity extends KineticBlockEntity {
        PressBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
            super(type, pos, state);
        }
    }

    private static ResourceLocation rl(String path) {
        return new ResourceLocation("drills", path);
    }

    @Test
    void anotherModsTypeGetsItsEntriesInTheirOrder() {
        GoggleTooltip.register(DrillBlockEntity.class, rl("heat"), (tooltip, drill) -> {
            // An entry returning false adds no line, and the heat line appears only when heat is
            // set.
            if (drill.heat == 0) return false;
            return tooltip.add(Component.literal("Heat " + drill.heat));
        });
        // Native lines take this place in the order, between heat and depth.
        GoggleTooltip.registerNative(DrillBlockEntity.class);
        GoggleTooltip.register(DrillBlockEntity.class, rl("depth"), (tooltip, drill) -> tooltip.add(Component.literal("Depth 12")));
        // Anchored after NATIVE, so the bit line comes before depth though registered after it.
        GoggleTooltip.registerAfter(DrillBlockEntity.class, GoggleTooltip.NATIVE, rl("bit"), (tooltip, drill) -> tooltip.add(Component.literal("Diamond bit")));

        DrillBlockEntity drill = place(DrillBlockEntity::new);
        drill.heat = 7;
        drill.speed = 16;
        // Stress impact 2 at speed 16 shows as 32su.
        drill.stressImpact = 2;
        // The drill's own list answers, not the one of kinetic blocks, which would add the speed.
        assertEquals(List.of("Heat 7", "Kinetic stats:", "    Stress impact: 32su", "Diamond bit", "Depth 12"), lines(drill));

        // The anchor "missing" is not registered for the press, so the call throws.
        assertThrows(IllegalArgumentException.class,
                () -> GoggleTooltip.registerAfter(PressBlockEntity.class, rl("missing"), rl("late"), (tooltip, be) -> false));
        PressBlockEntity press = place(PressBlockEntity::new);
        press.speed = 96;
        // Refused, the press still falls under the list of kinetic blocks.
        assertEquals(List.of("    Speed: 96 RPM"), lines(press));
        // A second "heat" for the drill is refused as a duplicate id.
        assertThrows(IllegalArgumentException.class,
                () -> GoggleTooltip.register(DrillBlockEntity.class, rl("heat"), (tooltip, be) -> false));
    }
}
