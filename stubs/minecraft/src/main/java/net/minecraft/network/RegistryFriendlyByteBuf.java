// Stand-in for net.minecraft.network.RegistryFriendlyByteBuf, not the real class: the buffer play payloads
// are coded with (no registries are needed by the callers).
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
