// Stand-in for net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent, not the real class: the setup
// event of the mod bus on both sides.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.Executor;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
    public FMLCommonSetupEvent(Executor mainThread) {
        super(mainThread);
    }
}
