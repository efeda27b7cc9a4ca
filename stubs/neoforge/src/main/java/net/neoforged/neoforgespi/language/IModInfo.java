// Stand-in for net.neoforged.neoforgespi.language.IModInfo, not the real interface: a mod's metadata from
// its neoforge.mods.toml.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();

    String getDisplayName();
}
