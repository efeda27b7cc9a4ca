// Stand-in for net.minecraft.client.renderer.texture.SpriteContents, not the real class: a sprite's size and pixels.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

public class SpriteContents {
    private final BufferedImage image;

    public SpriteContents(BufferedImage image) {
        this.image = image;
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
