// Stand-in for mezz.jei.api.recipe.transfer.IRecipeTransferError, not the real interface: why a recipe
// transfer cannot be done.
package mezz.jei.api.recipe.transfer;

public interface IRecipeTransferError {
    Type getType();

    /**
     * JEI also has COSMETIC, which this stub lacks.
     */
    enum Type {
        /** Not for this handler; JEI hides the button. */
        INTERNAL,
        /** Shown to the player on the greyed-out button. */
        USER_FACING
    }
}
