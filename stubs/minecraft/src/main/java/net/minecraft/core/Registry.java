// Stand-in for net.minecraft.core.Registry, not the real interface: values kept under ids.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public interface Registry<T> {
    /** getKey: the id the value was registered under, or null. */
    @Nullable ResourceLocation m_7981_(T value);

    /** get: the value under the id, or null. */
    @Nullable T m_7745_(@Nullable ResourceLocation id);

    /** register: puts the value under the id and hands it back. */
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }
}
