/*
 * Shared entry to the running Forge host for the tests. host() starts it and, when no server is
 * running yet, starts one and joins its world. Every other helper calls host() first, so any test
 * may touch the client first. place() puts block entities into the client level at spaced
 * positions. lookAt() sets what the player looks at and wears. tooltip() and lines() ask a block
 * entity for its goggle lines the way the overlay does. The placement counter is static and only
 * grows, so positions never repeat within a JVM.
 */
package io.github.velrorio.create_cyber_goggles;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.equipment.goggles.GogglesItem;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.host.ForgeHost;

/**
 * The Forge host, started once per test JVM with FlexConfig, the addon and the stand-in mods on the class path,
 * with its world joined; places block entities in the client's level and looks at them.
 */
public final class HostWorld {
    public static final Minecraft mc = Minecraft.getInstance();
    /**
     * Number of block entities placed so far; it gives the next x position.
     */
    private static int placed;

    /**
     * Matches block entity constructors of the form (type, pos, state), so DrillBlockEntity::new
     * and the like can be passed.
     */
    public interface Factory<T extends BlockEntity> {
        T create(BlockEntityType<?> type, BlockPos pos, BlockState state);
    }

    /**
     * Synchronized so concurrent first calls cannot both start a server or join twice.
     */
    public static synchronized ForgeHost host() {
        try {
            ForgeHost host = ForgeHost.start(Files.createTempDirectory("ccg-game"));
            // Only a host without a server starts one and joins; later calls return at once.
            if (host.server() == null) {
                host.startServer();
                host.joinWorld();
            }
            return host;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Level level() {
        host();
        // host() first, so the client level exists before it is read.
        return mc.f_91073_;
    }

    /**
     * A new block entity in the level, each at its own position.
     */
    public static <T extends BlockEntity> T place(Factory<T> factory) {
        Level level = level();
        // Positions 16 blocks apart along x (0, 16, 32, ...) give each block entity a chunk column
        // of its own at height 64.
        BlockPos pos = new BlockPos(placed++ * 16, 64, 0);
        level.m_46597_(pos, Blocks.f_50069_.m_49966_());
        // The block entity gets a null type; tests rely only on their own fields and goggle code.
        T be = factory.create(null, pos, Blocks.f_50069_.m_49966_());
        level.m_151523_(be);
        return be;
    }

    public static void lookAt(BlockEntity be, boolean wearingGoggles) {
        // The hit is centred on the block entity's position and faces up.
        mc.f_91077_ = new BlockHitResult(be.m_58899_().m_252807_(), Direction.UP, be.m_58899_(), false);
        // A fresh goggles item in the head slot, or the empty stack to take it off.
        mc.f_91074_.m_8061_(EquipmentSlot.HEAD,
                wearingGoggles ? new ItemStack(new GogglesItem(new Item.Properties())) : ItemStack.f_41583_);
    }

    /**
     * The goggle lines the block entity gives when the goggle overlay asks it.
     */
    public static List<Component> tooltip(Object be) {
        List<Component> tooltip = new ArrayList<>();
        ((IHaveGoggleInformation) be).addToGoggleTooltip(tooltip, false);
        return tooltip;
    }

    public static List<String> lines(Object be) {
        return tooltip(be).stream().map(Component::getString).toList();
    }
}
