// Stand-in for net.neoforged.fml.event.IModBusEvent, not the real interface: marks events of a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
