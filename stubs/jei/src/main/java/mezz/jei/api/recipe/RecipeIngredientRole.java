// Stand-in for mezz.jei.api.recipe.RecipeIngredientRole, not the real enum: what a recipe slot is for.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    /**
     * Only INPUT here; JEI also has OUTPUT, CATALYST and RENDER_ONLY.
     */
    INPUT
}
