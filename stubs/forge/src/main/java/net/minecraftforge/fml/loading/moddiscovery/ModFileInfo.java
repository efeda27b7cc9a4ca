// Stand-in for net.minecraftforge.fml.loading.moddiscovery.ModFileInfo, not the real class: one mod file (a
// class-path root with META-INF/mods.toml), the mod ids it declares and the mixin configs its manifest names.
package net.minecraftforge.fml.loading.moddiscovery;

import java.net.URL;
import java.util.List;

public record ModFileInfo(URL root, List<String> modIds, List<String> mixinConfigs) {
}
