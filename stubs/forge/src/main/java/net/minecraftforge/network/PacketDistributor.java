// Stand-in for net.minecraftforge.network.PacketDistributor, not the real class: picks the connections a
// server-side message goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Only PLAYER and ALL exist here. Forge's class also targets by dimension, by a nearby point, by
 * tracking entity and the server.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(player -> List.of(player.get().connection.connection));
    public static final PacketDistributor<Void> ALL =
            new PacketDistributor<>(none -> ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().stream()
                    .map(player -> player.connection.connection).toList());

    private final Function<Supplier<T>, List<Connection>> targets;

    private PacketDistributor(Function<Supplier<T>, List<Connection>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(targets.apply(input));
    }

    public PacketTarget noArg() {
        return new PacketTarget(targets.apply(() -> null));
    }

    /** Client connections a message is sent to. */
    public record PacketTarget(List<Connection> connections) {
    }
}
