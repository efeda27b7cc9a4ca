// Stand-in for net.minecraft.server.packs.resources.ResourceManager, not the real interface: finds resources
// by id; the client's one reads assets/<namespace>/<path> from the class path.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation location);

    /** Stand-in: the class path as the only resource pack. */
    static ResourceManager classPath(ClassLoader loader) {
        return location -> Optional.ofNullable(
                loader.getResource("assets/" + location.getNamespace() + "/" + location.getPath())).map(Resource::new);
    }
}
