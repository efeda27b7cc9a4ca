// Stand-in for mezz.jei.api.recipe.transfer.IUniversalRecipeTransferHandler, not the real interface: moves
// any recipe JEI shows into a menu of type C.
package mezz.jei.api.recipe.transfer;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public interface IUniversalRecipeTransferHandler<C extends AbstractContainerMenu> {
    /**
     * JEI calls this with doTransfer false to check the transfer button, and true when it is pressed.
     * Returns null when the transfer can be done, else why not.
     */
    @Nullable IRecipeTransferError transferRecipe(C container, Object recipe, IRecipeSlotsView recipeSlots,
                                                  Player player, boolean maxTransfer, boolean doTransfer);
}
