// Stand-in for mezz.jei.api.gui.ingredient.IRecipeSlotView, not the real interface: one slot of a recipe
// as JEI shows it.
package mezz.jei.api.gui.ingredient;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotView {
    /** The item stack the slot shows now; empty for an empty slot or another kind of ingredient. */
    Optional<ItemStack> getDisplayedItemStack();
}
