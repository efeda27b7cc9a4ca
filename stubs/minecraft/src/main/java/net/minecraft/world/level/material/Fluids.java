// Stand-in for net.minecraft.world.level.material.Fluids, not the real class: the vanilla fluids.
package net.minecraft.world.level.material;

public class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = register("empty", new Fluid());
    /** WATER */
    public static final Fluid f_76193_ = register("water", new Fluid());
    /** LAVA */
    public static final Fluid f_76195_ = register("lava", new Fluid());

    private static Fluid register(String name, Fluid fluid) {
        fluid.name = name;
        return fluid;
    }
}
