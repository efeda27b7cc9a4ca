// Stand-in for de.theidler.create_mobile_packages.index.CMPPackets, not the real class: the mod's network
// channel, with the package request the client sends to the server.
package de.theidler.create_mobile_packages.index;

import de.theidler.create_mobile_packages.items.portable_stock_ticker.SendPackage;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class CMPPackets {
    private static final String VERSION = "1";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("create_mobile_packages", "main"), () -> VERSION, VERSION::equals, VERSION::equals);

    static {
        CHANNEL.registerMessage(0, SendPackage.class, SendPackage::write, SendPackage::new, SendPackage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    public static SimpleChannel getChannel() {
        return CHANNEL;
    }
}
