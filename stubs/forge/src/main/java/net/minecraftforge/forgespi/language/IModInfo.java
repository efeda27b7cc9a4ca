// Stand-in for net.minecraftforge.forgespi.language.IModInfo, not the real interface: a mod's metadata
// from its mods.toml.
package net.minecraftforge.forgespi.language;

/**
 * Only two of the methods the real IModInfo interface declares.
 */
public interface IModInfo {
    String getModId();

    String getDisplayName();
}
