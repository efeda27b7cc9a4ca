// Stand-in for net.minecraft.client.gui.GuiSpriteManager, not the real class: GUI sprites read from
// assets/<namespace>/textures/gui/sprites/<path>.png (the missing placeholder when absent).
package net.minecraft.client.gui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

public class GuiSpriteManager {
    private final TextureManager textures;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new ConcurrentHashMap<>();

    public GuiSpriteManager(TextureManager textures) {
        this.textures = textures;
    }

    public TextureAtlasSprite getSprite(ResourceLocation location) {
        // Each sprite is read on first use and then kept. No atlas is built and no sprite metadata
        // is read, unlike the game.
        return sprites.computeIfAbsent(location, id -> new TextureAtlasSprite(new SpriteContents(textures.image(
                ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/gui/sprites/" + id.getPath() + ".png")))));
    }
}
