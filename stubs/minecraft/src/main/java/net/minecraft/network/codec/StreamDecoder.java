// Stand-in for net.minecraft.network.codec.StreamDecoder, not the real class.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
