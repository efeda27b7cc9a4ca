// Stand-in for cn.mlus.thirst.content.purity.WaterPurity, not the real class: how clean water is, 0 (dirty) to 3
// (purified), kept in a fluid stack's tag.
package cn.mlus.thirst.content.purity;

import net.minecraftforge.fluids.FluidStack;

public class WaterPurity {
    private static final String PURITY_TAG = "Purity";
    private static final String[] PURITY_TEXT = {"Dirty", "Slightly Dirty", "Acceptable", "Purified"};

    /** Thirst's purity option; on unless its config turns it off. */
    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean hasPurity(FluidStack stack) {
        return stack.getTag() != null && stack.getTag().m_128441_(PURITY_TAG);
    }

    /** The stack's purity, or -1 when it carries none. */
    public static int getPurity(FluidStack stack) {
        return hasPurity(stack) ? stack.getTag().m_128451_(PURITY_TAG) : -1;
    }

    public static FluidStack addPurity(FluidStack stack, int purity) {
        stack.getOrCreateTag().m_128405_(PURITY_TAG, purity);
        return stack;
    }

    public static String getPurityText(int purity) {
        return PURITY_TEXT[Math.max(0, Math.min(purity, PURITY_TEXT.length - 1))];
    }
}
