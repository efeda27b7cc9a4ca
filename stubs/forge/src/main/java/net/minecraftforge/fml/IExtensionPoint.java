// Stand-in for net.minecraftforge.fml.IExtensionPoint, not the real interface: marks a record a mod hands
// to the loader through its container.
package net.minecraftforge.fml;

public interface IExtensionPoint<T extends Record> {
}
