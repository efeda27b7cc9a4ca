// Stand-in for net.minecraft.core.MappedRegistry, not the real class: a registry held in two maps.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();

    void register(ResourceLocation id, T value) {
        // A repeated id silently replaces the old value, unlike the game's registry, which throws
        // on a duplicate key.
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override
    public @Nullable ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    @Override
    public @Nullable T m_7745_(@Nullable ResourceLocation id) {
        return byId.get(id);
    }
}
