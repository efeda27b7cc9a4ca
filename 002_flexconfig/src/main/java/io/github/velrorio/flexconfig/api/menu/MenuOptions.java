package io.github.velrorio.flexconfig.api.menu;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Presentation metadata for a config's menu.
 */
public record MenuOptions(@Nullable ResourceLocation icon) {

    /**
     * Shared instance for a menu with no icon.
     */
    public static final MenuOptions NONE = new MenuOptions(null);

}
