// Stand-in for net.neoforged.fml.IExtensionPoint, not the real interface: marks what a mod hands to the
// loader through its container.
package net.neoforged.fml;

public interface IExtensionPoint {
}
