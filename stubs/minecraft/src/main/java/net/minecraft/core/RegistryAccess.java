// Stand-in for net.minecraft.core.RegistryAccess, not the real interface: the registries a level offers; the
// stand-ins read none through it.
package net.minecraft.core;

public interface RegistryAccess {
}
