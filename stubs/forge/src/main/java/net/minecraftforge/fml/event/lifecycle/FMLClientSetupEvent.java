// Stand-in for net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent, not the real class: the setup
// event of the mod bus on the client, after common setup.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.Executor;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent(Executor mainThread) {
        super(mainThread);
    }
}
