/*
 * Names the mods the addon checks for, each giving an id, a loaded check and resource locations. A
 * constant with no argument uses its own enum name as its id, so that name must match the mod id
 * exactly. ccg takes CCG.ID instead.
 */
package io.github.velrorio.create_cyber_goggles.foundation.util;

import io.github.velrorio.create_cyber_goggles.CCG;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

/**
 * The mods this addon works with, each named by its mod id; {@link #ccg} is this addon itself.
 */
public enum Mods {
    ccg(CCG.ID),
    create,
    create_enchantment_industry,
    create_mobile_packages,
    create_factory_abstractions,
    fluidlogistics,
    obscure_tooltips;

    private final String id;

    Mods() {
        this.id = name();
    }

    Mods(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean isLoaded() {
        // Asks Forge's mod list on every call; the answer is not cached.
        return ModList.get().isLoaded(id);
    }

    /**
     * An id in this mod's namespace.
     */
    public ResourceLocation rl(String path) {
        return new ResourceLocation(id, path);
    }

    /**
     * Runs the action only when this mod is installed, so classes it names are loaded only then.
     */
    public void executeIfInstalled(Runnable action) {
        if (isLoaded()) {
            action.run();
        }
    }
}
