// Stand-in for com.mojang.blaze3d.platform.NativeImage, not the real class: a decoded image held as a BufferedImage.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final BufferedImage image;

    private NativeImage(BufferedImage image) {
        this.image = image;
    }

    /** Decodes a PNG (or any format ImageIO reads); the stream is closed afterwards. */
    public static NativeImage read(InputStream stream) throws IOException {
        try (stream) {
            BufferedImage image = ImageIO.read(stream);
            if (image == null) throw new IOException("Not an image");
            return new NativeImage(image);
        }
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /**
     * Does nothing in this stub; the real close frees the image's native memory.
     */
    @Override
    public void close() {
    }
}
