/*
 * Keeps an ordered list of goggle tooltip entries for each block entity class and runs them when a
 * panel is built. register, registerNative and registerAfter all add entries through entries(),
 * which refuses an id already in the list. dispatch walks up the class chain to the first class
 * that has a list and runs that list in order. The native entry has a null function and stands for
 * the caller's own lines. The map is static and unsynchronised, and it is filled during client
 * setup.
 */
package io.github.velrorio.create_cyber_goggles.api;

import io.github.velrorio.create_cyber_goggles.foundation.util.Mods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Goggle tooltip entries per block entity class. Each class has its own ordered list of entries, each under an id
 * used once in that list; {@link #NATIVE} stands for the block's own goggle lines. An entry adds its lines and
 * returns true only when it added one.
 * <p>
 * A block entity is answered by the list of its most specific registered class: its own class, else the nearest
 * registered superclass. Lists are not merged, so a subclass that registers nothing falls under its superclass's
 * list, and one that registers only its native entry keeps just its own lines.
 */
public class GoggleTooltip {
    public static final ResourceLocation NATIVE = Mods.ccg.rl("native");

    /**
     * Keyed by exact class; only dispatch looks up the superclass chain.
     */
    private static final Map<Class<?>, List<Entry>> ENTRIES = new HashMap<>();

    /**
     * The function is null only for the native entry, which dispatch turns into a call to
     * original.
     */
    private record Entry(ResourceLocation id, BiPredicate<List<Component>, Object> function) {
    }

    /**
     * Appends an entry to the type's list.
     */
    @SuppressWarnings("unchecked")
    public static <T> void register(Class<T> type, ResourceLocation id, BiPredicate<List<Component>, T> function) {
        // The cast drops the type parameter. dispatch only hands this predicate block entities
        // whose class is type or a subclass of it, so the predicate gets the type it declared.
        entries(type, id).add(new Entry(id, (BiPredicate<List<Component>, Object>) function));
    }

    /**
     * Appends the block's own goggle lines to the type's list, at this point of the order.
     */
    public static <T> void registerNative(Class<T> type) {
        // NATIVE is an id like any other, so calling this twice for one type throws.
        entries(type, NATIVE).add(new Entry(NATIVE, null));
    }

    /**
     * Places an entry directly after the entry with the anchor id in the type's list.
     */
    @SuppressWarnings("unchecked")
    public static <T> void registerAfter(Class<T> type, ResourceLocation anchorId, ResourceLocation id,
                                         BiPredicate<List<Component>, T> function) {
        // The anchor is checked before the type gets a list, so a refused call leaves no empty one.
        int anchor = indexOf(ENTRIES.getOrDefault(type, List.of()), anchorId);
        if (anchor < 0) {
            throw new IllegalArgumentException("No entry " + anchorId + " for " + type.getName());
        }
        // entries() checks the new id only after the anchor is found. Inserting at anchor + 1 puts
        // the new entry before whatever followed the anchor: for [native, a], registerAfter with
        // anchor native and id b gives [native, b, a].
        entries(type, id).add(anchor + 1, new Entry(id, (BiPredicate<List<Component>, Object>) function));
    }

    /**
     * Runs the entries for the block entity in order; the native entry runs the block's own lines through
     * original. Without a registered type only the block's own lines are shown.
     *
     * @return whether any entry added a line
     */
    public static <T> boolean dispatch(List<Component> tooltip, T be, boolean isPlayerSneaking, Supplier<Boolean> original) {
        List<Entry> entries = null;
        // The walk stops at the first class with a list, so a registered subclass hides its
        // superclass's list. Object's superclass is null, which ends the walk when nothing is
        // registered.
        for (Class<?> type = be.getClass(); type != null && entries == null; type = type.getSuperclass()) {
            entries = ENTRIES.get(type);
        }
        if (entries == null) {
            return original.get();
        }
        boolean added = false;
        for (Entry entry : entries) {
            // Each entry runs even when an earlier one added lines.
            added |= entry.function() == null ? original.get() : entry.function().test(tooltip, be);
        }
        return added;
    }

    private static List<Entry> entries(Class<?> type, ResourceLocation id) {
        // Gets or creates the type's list, then refuses a duplicate id. Callers add the entry
        // themselves, either at the end or at a chosen index.
        List<Entry> entries = ENTRIES.computeIfAbsent(type, t -> new ArrayList<>());
        if (indexOf(entries, id) >= 0) {
            throw new IllegalArgumentException("Entry " + id + " is already registered for " + type.getName());
        }
        return entries;
    }

    /**
     * A linear scan comparing ids with equals. It returns -1 when the id is absent, which
     * registerAfter treats as a missing anchor.
     */
    private static int indexOf(List<Entry> entries, ResourceLocation id) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).id().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
