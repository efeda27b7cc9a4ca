// Stand-in for de.theidler.create_mobile_packages.items.portable_stock_ticker.SendPackage, not the real
// class: a package request from the portable stock ticker to an address. The server side records each
// request it receives in RECEIVED instead of sending packages out.
package de.theidler.create_mobile_packages.items.portable_stock_ticker;

import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts;
import com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts.CraftingEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import ru.zznty.create_factory_abstractions.generic.support.GenericOrder;

/**
 * A request travels as its order's stacks, then each craft's pattern stacks followed by that
 * craft's count, then the address and a flag byte. The reading constructor reads in that same
 * order. Each stack travels only as item registry id and count, so a stack's other data is not
 * carried over the network.
 */
public class SendPackage {
    /** Requests the server side has received, oldest first. */
    public static final List<SendPackage> RECEIVED = new CopyOnWriteArrayList<>();

    public final GenericOrder order;
    public final String address;
    public final boolean encodeRequester;

    public SendPackage(GenericOrder order, String address, boolean encodeRequester) {
        this.order = order;
        this.address = address;
        this.encodeRequester = encodeRequester;
    }

    public SendPackage(FriendlyByteBuf buf) {
        List<BigItemStack> stacks = readStacks(buf);
        List<CraftingEntry> crafts = new ArrayList<>();
        for (int i = buf.readVarInt(); i > 0; i--) crafts.add(new CraftingEntry(readStacks(buf), buf.readVarInt()));
        this.order = GenericOrder.of(new PackageOrderWithCrafts(stacks, crafts));
        this.address = buf.readUtf();
        this.encodeRequester = buf.readByte() != 0;
    }

    public void write(FriendlyByteBuf buf) {
        PackageOrderWithCrafts order = this.order.order();
        writeStacks(buf, order.stacks());
        buf.writeVarInt(order.crafts().size());
        for (CraftingEntry craft : order.crafts()) {
            writeStacks(buf, craft.pattern());
            buf.writeVarInt(craft.count());
        }
        buf.writeUtf(address);
        buf.writeByte(encodeRequester ? 1 : 0);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> RECEIVED.add(this));
        context.get().setPacketHandled(true);
    }

    // Items go by registry id, with the entry's count.
    private static void writeStacks(FriendlyByteBuf buf, List<BigItemStack> stacks) {
        buf.writeVarInt(stacks.size());
        for (BigItemStack stack : stacks) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.stack.m_41720_());
            buf.writeUtf(id.getNamespace());
            buf.writeUtf(id.getPath());
            buf.writeVarInt(stack.count);
        }
    }

    private static List<BigItemStack> readStacks(FriendlyByteBuf buf) {
        List<BigItemStack> stacks = new ArrayList<>();
        for (int i = buf.readVarInt(); i > 0; i--) {
            ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(buf.readUtf(), buf.readUtf())));
            stacks.add(new BigItemStack(stack, buf.readVarInt()));
        }
        return stacks;
    }
}
