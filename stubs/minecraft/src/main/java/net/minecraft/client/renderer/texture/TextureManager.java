// Stand-in for net.minecraft.client.renderer.texture.TextureManager, not the real class: decodes textures from
// the resource manager once and keeps them; a missing or broken one is a flat 16x16 magenta placeholder.
package net.minecraft.client.renderer.texture;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
    private final ResourceManager resources;
    private final Map<ResourceLocation, BufferedImage> images = new ConcurrentHashMap<>();

    public TextureManager(ResourceManager resources) {
        this.resources = resources;
    }

    /** Stand-in accessor: the texture at a full path id (e.g. ns:textures/gui/x.png) as ARGB pixels. */
    public BufferedImage image(ResourceLocation location) {
        return images.computeIfAbsent(location, this::load);
    }

    private BufferedImage load(ResourceLocation location) {
        Optional<Resource> resource = resources.getResource(location);
        if (resource.isPresent()) {
            try (InputStream in = resource.get().open()) {
                BufferedImage read = ImageIO.read(in);
                if (read != null) {
                    BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g = argb.createGraphics();
                    g.drawImage(read, 0, 0, null);
                    g.dispose();
                    return argb;
                }
            } catch (IOException ignored) {
                // falls through to the placeholder, as the real game shows its missing texture
            }
        }
        BufferedImage missing = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = missing.createGraphics();
        // One flat colour, unlike the game's missing texture, which is a magenta and black
        // checkerboard.
        g.setColor(new Color(0xF800F8));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        return missing;
    }
}
