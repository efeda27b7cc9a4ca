// Stand-in for net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent, not the real class:
// posted on each mod's bus by the host start; payloads are registered through its registrars.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    public PayloadRegistrar registrar(String version) {
        // The version string is ignored here, while NeoForge's registrar keeps it.
        return new PayloadRegistrar();
    }
}
