// Stand-in for net.minecraft.client.renderer.texture.SpriteContents, not the real class: a sprite's size and pixels.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

import net.minecraft.resources.ResourceLocation;

public class SpriteContents {
    private final ResourceLocation name;
    private final BufferedImage image;

    public SpriteContents(ResourceLocation name, BufferedImage image) {
        this.name = name;
        this.image = image;
    }

    public ResourceLocation name() {
        return name;
    }

    public int width() {
        return image.getWidth();
    }

    public int height() {
        return image.getHeight();
    }

    /** Stand-in accessor: the pixels, as ARGB. */
    public BufferedImage image() {
        return image;
    }
}
