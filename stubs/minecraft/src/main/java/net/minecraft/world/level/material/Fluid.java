// Stand-in for net.minecraft.world.level.material.Fluid, not the real class: a fluid, known by the name Fluids
// registered it under.
package net.minecraft.world.level.material;

public class Fluid {
    String name = "empty";

    /**
     * Stand-in for Forge's getFluidType().getDescriptionId(): the translation key of the fluid's name,
     * "block.minecraft.water" for water.
     */
    public String getDescriptionId() {
        return "block.minecraft." + name;
    }
}
