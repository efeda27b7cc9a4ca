// Stand-in for net.minecraft.server.packs.resources.Resource, not the real class: one file of a resource pack,
// here a class path resource.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Only opens a URL; the real Resource also knows its pack and metadata.
 */
public class Resource {
    private final URL url;

    public Resource(URL url) {
        this.url = url;
    }

    public InputStream open() throws IOException {
        return url.openStream();
    }
}
