// Stand-in for net.minecraft.client.resources.language.LanguageManager, not the real class: the one language
// the stand-in loads.
package net.minecraft.client.resources.language;

public class LanguageManager {
    public String getSelected() {
        // Fixed, unlike the game, which returns the language the player chose.
        return "en_us";
    }
}
