// Stand-in for net.minecraftforge.network.simple.SimpleChannel, not the real class: messages indexed by a
// discriminator byte, encoded to a FriendlyByteBuf and decoded on the other side of this process.
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAcceptedVersions;
    private final Map<Integer, Message<?>> byIndex = new ConcurrentHashMap<>();
    private final Map<Class<?>, Message<?>> byType = new ConcurrentHashMap<>();

    /**
     * serverAcceptedVersions is dropped: nothing here ever checks a version against it.
     */
    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer,
                                      Optional<NetworkDirection> networkDirection) {
        // networkDirection is ignored, so a message is handled whichever way it travels. Forge's
        // channel rejects a message that arrives against its declared direction.
        Message<MSG> message = new Message<>(index, encoder, decoder, messageConsumer);
        byIndex.put(index, message);
        byType.put(messageType, message);
    }

    /** Sends a server-side message to the clients of the target that have this channel. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        for (Connection connection : target.connections()) {
            if (!connection.isRemotePresent(name)) continue;
            // No bytes cross a network: the message is encoded and decoded at once in this
            // process, once per connection that has the channel. The handler gets a null sender
            // and the client's task queue.
            receive(encode(message), null, Minecraft.getInstance()::execute);
        }
    }

    /** Sends a client-side message to the integrated server, as the local player. */
    public <MSG> void sendToServer(MSG message) {
        Connection connection = Minecraft.getInstance().getConnection().getConnection();
        ServerPlayer sender = connection.getPacketListener().player;
        // Handled at once on the calling thread, with the integrated server as the context's
        // main-thread executor and the local player's server player as the sender.
        receive(encode(message), sender, sender.getServer());
    }

    /** Whether the client on this connection has the channel, in a version accepted from clients. */
    public boolean isRemotePresent(Connection connection) {
        // Tests this side's own version against the client predicate; no version reported by the
        // client is consulted.
        return connection.isRemotePresent(name) && clientAcceptedVersions.test(version);
    }

    @SuppressWarnings("unchecked")
    private <MSG> FriendlyByteBuf encode(MSG message) {
        Message<MSG> codec = (Message<MSG>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(codec.index());
        codec.encoder().accept(message, buf);
        return buf;
    }

    private void receive(FriendlyByteBuf buf, ServerPlayer sender, Executor mainThread) {
        int index = buf.readByte() & 0xFF;
        Message<?> message = byIndex.get(index);
        if (message == null) throw new IllegalStateException("Unknown message index " + index + " on channel " + name);
        message.handle(buf, new NetworkEvent.Context(sender, mainThread));
    }

    private record Message<MSG>(int index, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                                BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer) {
        void handle(FriendlyByteBuf buf, NetworkEvent.Context context) {
            consumer.accept(decoder.apply(buf), () -> context);
        }
    }
}
