// Stand-in for mezz.jei.api.gui.ingredient.IRecipeSlotsView, not the real interface: the slots of a recipe
// as JEI lays it out.
package mezz.jei.api.gui.ingredient;

import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeSlotsView {
    List<IRecipeSlotView> getSlotViews(RecipeIngredientRole role);
}
