/*
 * Starts the Forge host and checks the addon from the outside. It checks that the mod is loaded
 * and that its client TOML names each option. It checks that the config screen, opened as the mod
 * list opens it, draws every option title across its tabs. Text is found through GuiGraphics'
 * record of drawn strings, rendered into an off-screen image. The same record gives the positions
 * that click targets, so the test toggles Enhanced Info through the UI and presses Done. It then
 * reads the live config and restores the value, since the config is shared static state.
 */
package io.github.velrorio.create_cyber_goggles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velrorio.flexconfig.foundation.client.screen.ConfigScreen;
import io.github.velrorio.flexconfig.foundation.tree.CategoryConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.ConfigShell;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.DrawnText;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.host.ForgeHost;

import org.junit.jupiter.api.Test;

/**
 * The Forge host starts the addon: CCG is constructed, its config file written, and its config screen opens from
 * the mod list with the four options, an edit there taking effect at once.
 */
class CCGStartTest {
    /**
     * Option keys as written in the TOML; the screen shows them under the titles checked below.
     */
    private static final List<String> OPTIONS = List.of("enhancedInfo", "outColor", "autoReplenishStock", "allowLargeCrafting");

    @Test
    void startBuildsConfigAndOpensConfigScreen() throws IOException {
        ForgeHost host = HostWorld.host();
        assertTrue(ModList.get().isLoaded(CCG.ID));

        String toml = Files.readString(FMLPaths.CONFIGDIR.get().resolve("create_cyber_goggles-client.toml"));
        // The option name is the assertion message, so a failure names the missing key.
        OPTIONS.forEach(option -> assertTrue(toml.contains(option), option));

        // Each tab of the config screen, as the mod list's Config button opens it, in a window wide enough for
        // whole titles and with animations snapped to their end.
        Set<String> shown = new HashSet<>();
        // A wide window keeps long titles from being cut, so whole strings match.
        HostWorld.mc.getWindow().setSize(2560, 1080);
        HostWorld.mc.resizeDisplay();
        // A zero effect scale snaps animations to their end, so one render shows final positions.
        HostWorld.mc.options.screenEffectScale().set(0.0);
        List<CategoryConfigNode> tabs = ((ConfigScreen<?, ?>) host.openConfigScreen(CCG.ID)).root.categories();
        for (CategoryConfigNode tab : tabs) {
            // The screen opens on the last selected category, so setting it before each open
            // renders that tab.
            ConfigShell.lastSelectedCategory = tab;
            drawn(host.openConfigScreen(CCG.ID)).forEach(text -> shown.add(text.text()));
        }
        assertEquals(3, tabs.size());
        assertTrue(shown.containsAll(List.of("Enhanced Info", "Fluid Gun Outline Colour", "Auto Replenish Stock",
                "Allow Large Crafting")), shown::toString);

        // An edit there reaches the mod's live config at once: the Enhanced Info switch (beside its 96px trigger
        // key button), then Done.
        ConfigShell.lastSelectedCategory = tabs.get(0);
        // Reselecting the first tab and reopening starts from the goggles options with no earlier
        // screen in the way.
        HostWorld.mc.m_91152_(null);
        Screen goggles = host.openConfigScreen(CCG.ID);
        // -48 moves from the text's middle to the left edge of its 96 px button, and 4 + 17 more
        // reach the switch to its left: -69 px in all.
        click(goggles, "Not Bound", -48 - 4 - 17);
        click(goggles, "DONE", 0);
        // Done has written the toggled value straight into CCG.config, turning the default true to
        // false.
        assertFalse(CCG.config.goggles.enhancedInfo);
        // Set back so later tests in the same JVM see the default.
        CCG.config.goggles.enhancedInfo = true;
        HostWorld.mc.m_91152_(null);
    }

    private static List<DrawnText> drawn(Screen screen) {
        // Scale 1 and an 854×480 image; the drawn-text list is read back after the render, not
        // pixels.
        GuiGraphics graphics = new GuiGraphics(new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB), 1);
        // The mouse at (-1, -1) hovers nothing, so no tooltip text joins the drawn list.
        screen.render(graphics, -1, -1, 0);
        return graphics.drawnText();
    }

    /** A click dx to the side of the middle of the drawn text. */
    private static void click(Screen screen, String text, int dx) {
        // Throws if no drawn string equals the text exactly.
        DrawnText at = drawn(screen).stream().filter(t -> t.text().equals(text)).findFirst().orElseThrow();
        // 4 px below the text's top lands inside its line; press and release both go to the
        // screen, as a real click does.
        double x = at.x() + at.width() / 2.0 + dx, y = at.y() + 4;
        screen.mouseClicked(x, y, 0);
        screen.mouseReleased(x, y, 0);
    }
}
