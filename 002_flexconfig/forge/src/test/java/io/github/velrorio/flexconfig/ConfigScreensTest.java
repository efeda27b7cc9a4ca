/*
 * Drives flexconfig's screens on a started ForgeHost the way the game's input handlers would.
 * Clicks, keys, typed characters and wheel notches go to the open screen, and each is followed by
 * a frame whose drawn text the next step searches for its targets. Shared state is the demo
 * handler and its file, reset before each test, plus the last frame's drawn list and a clock moved
 * by hand, so hover delays and double clicks never depend on real time. Assertions read the config
 * object, its file, options.txt and the last frame's text.
 */
package io.github.velrorio.flexconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velrorio.flexconfig.api.annotation.Category;
import io.github.velrorio.flexconfig.api.annotation.Config;
import io.github.velrorio.flexconfig.api.client.FlexConfigScreenFactory;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.api.registration.ConfigRegistry;
import io.github.velrorio.flexconfig.foundation.client.screen.ColorPickerScreen;
import io.github.velrorio.flexconfig.foundation.client.screen.ConfigFileScreen;
import io.github.velrorio.flexconfig.foundation.client.screen.ConfigScreen;
import io.github.velrorio.flexconfig.foundation.demo.DemoConfig;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Month;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.DrawnText;
import net.minecraftforge.host.ForgeHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/**
 * The config screens on the Forge host, driven as the game's mouse and keyboard handlers drive a
 * screen; asserts on the config object, its file and the text each frame drew.
 */
class ConfigScreensTest {
    @TempDir
    static Path gameDir;
    /**
     * Started once for the class. A test that joins a world leaves it again, either itself or
     * through leave().
     */
    private static ForgeHost host;
    private static ConfigHandler<DemoConfig, ?> demo;
    /**
     * The demo file's text as first written. It is restored before every test and compared after a
     * discard.
     */
    private static String demoFile;
    private final Minecraft mc = Minecraft.getInstance();
    /**
     * Text from the last frame. find, text, below and click all search it, so a step that changes
     * the screen must be followed by a frame first.
     */
    private List<DrawnText> drawn = List.of();
    /** The test's clock in milliseconds, for the UI's hover delays and double clicks. */
    private long millis = 1_000_000;

    @BeforeAll
    static void start() throws IOException {
        host = ForgeHost.start(gameDir);
        demo = ConfigRegistry.getHandler(DemoConfig.class);
        demoFile = Files.readString(demo.getPath());
        // Built here so these mod ids have handlers before any screen for them is opened.
        ConfigHandler.builder(Single.class).build();
        ConfigHandler.builder(LongChoice.class).build();
    }

    @BeforeEach
    void defaults() throws IOException {
        // Util's clock reads millis converted to nanoseconds, so 1_000_000 ms gives
        // 1_000_000_000_000 ns. It only moves when a test adds to millis.
        Util.timeSource = () -> millis * 1_000_000L;
        // No motion: every animation settles at once, so one frame shows the end state.
        mc.options.screenEffectScale().set(0.0);
        mc.getWindow().setSize(1920, 1080);
        // Rewrites the file and reloads it, so values saved by an earlier test don't carry over.
        Files.writeString(demo.getPath(), demoFile);
        demo.loadFromDisk(null);
        // Restored from an empty map, since tests click the Not Bound labels that
        // aTriggerKeybindFlipsOrCyclesItsValueInGameAndSavesIt replaces with L and K.
        demo.restoreTriggerKeybinds(Map.of());
    }

    @AfterEach
    void leave() {
        mc.setScreen(null);
        // Only a test that joined a world has a player, so only then is the world left.
        if (mc.player != null) host.leaveWorld();
        // Puts back the real clock and the settings changed in defaults().
        Util.timeSource = System::nanoTime;
        mc.options.screenEffectScale().set(1.0);
        mc.getWindow().setSize(854, 480);
    }

    @Test
    void theModListOpensTheFileListOrTheEditorAndAServerConfigNeedsAWorld() {
        // Two demo files (client and server): the Config button gives the file list.
        assertInstanceOf(ConfigFileScreen.class, host.openConfigScreen("flexconfig"));
        frame();
        click("Server");                     // no world: the server file is unavailable
        assertInstanceOf(ConfigFileScreen.class, mc.screen);
        click("Client");
        assertInstanceOf(ConfigScreen.class, mc.screen);
        frame();
        click("Appearance");
        for (String shown : List.of("Appearance", "Behavior", "Collections", "Advanced", "Theme", "Accent Color", "Opacity")) {
            assertTrue(text(shown).isPresent(), shown);
        }

        // One file that can be edited opens the editor at once.
        assertInstanceOf(ConfigScreen.class, FlexConfigScreenFactory.createConfigScreen("screens_single"));

        // With a server running and a world joined, the same Server button now opens the editor.
        host.startServer();
        host.joinWorld();
        mc.setScreen(FlexConfigScreenFactory.createConfigScreen("flexconfig"));
        frame();
        click("Server");
        assertInstanceOf(ConfigScreen.class, mc.screen);
        frame();
        assertTrue(text("Gameplay").isPresent());
        assertTrue(text("Max Players Per Team").isPresent());
        // The world itself is left in leave().
        host.stopServer();
    }

    /** A mod with one config file (and, in one test, key mappings of its own). */
    @Config("screens_single")
    public static class Single {
        @Category
        public General general = new General();

        public static class General {
            public boolean enabled = true;
        }
    }

    @Test
    void eachRowTypeEditsItsValueAndDoneSavesTheFile() throws IOException {
        // Held before the edits. DONE writes into this same object, which the asserts below read.
        DemoConfig config = demo.getConfig();
        mc.setScreen(new ConfigScreen<>(demo));
        frame();
        click("Appearance");
        click("Light");                                      // enum, segmented
        click("3C8527");                                     // colour, hex field
        replaceText("112233");
        DrawnText opacity = find("Opacity");
        // 30 px right of the label and 32 down lands on the slider's track. The value is checked
        // only as below 50 and a multiple of 5, since it depends on where on the track the click
        // falls.
        click(opacity.x() + 30, opacity.y() + 32);           // int slider, step 5: a click on the track
        scroll(10);                                          // to the end of the page
        click(below("0", "Offset"));                         // point: the x field comes first
        replaceText("7");
        click(toggleOf("Show Tooltips"));                    // boolean
        click("Behavior");
        scroll(10);
        click(below("Not Bound", "Toggle Key"));             // a key: captured from the next key press
        key(GLFW.GLFW_KEY_G);
        click("#");                                          // a character, as text
        replaceText("$");
        click("Advanced");
        // 2 is the precision field's current text, found by its drawn value.
        click("2");                                          // int field
        replaceText("4");
        click("UI demo");                                    // string field
        mc.keyboardHandler.setClipboard("kept");
        control(GLFW.GLFW_KEY_C);                            // Ctrl+C and Ctrl+X with no selection
        control(GLFW.GLFW_KEY_X);
        // UI demo is still drawn, so Ctrl+X with nothing selected cut nothing.
        find("UI demo");
        // The clipboard still holds kept, so Ctrl+C with nothing selected copied nothing.
        assertEquals("kept", mc.keyboardHandler.getClipboard());
        replaceText("Hello");
        click("Center");                                     // enum, dropdown
        click("Top Left");

        // DONE saves and closes the screen, leaving mc.screen null.
        click("DONE");
        assertNull(mc.screen);
        DemoConfig.Appearance appearance = config.appearance;
        assertEquals(DemoConfig.Theme.Light, appearance.theme);
        assertEquals(0x112233, appearance.accentColor);
        assertTrue(appearance.opacity < 50 && appearance.opacity % 5 == 0, "opacity " + appearance.opacity);
        // Only the x field was set, so y keeps 0.
        assertEquals(new Point(7, 0), appearance.offset);
        assertFalse(appearance.showTooltips);
        assertEquals(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_G), config.behavior.toggleKey);
        assertEquals('$', config.behavior.prefix);
        assertEquals(4, config.advanced.precision);
        assertEquals("Hello", config.advanced.description);
        assertEquals(DemoConfig.Corner.TopLeft, config.advanced.corner);
        String file = Files.readString(demo.getPath());
        // The file must carry each value too, with the opacity line built from whatever value the
        // click produced.
        for (String line : List.of("theme = \"Light\"", "showTooltips = false", "precision = 4", "description = \"Hello\"",
                "corner = \"TopLeft\"", "opacity = " + appearance.opacity)) {
            assertTrue(file.contains(line), line + " in\n" + file);
        }
    }

    @Test
    void aDoubleClickOnASlidersReadoutTypesItsValue() {
        mc.setScreen(new ConfigScreen<>(demo));
        frame();
        click("Appearance");
        click("100");                                        // one click neither drags nor moves it
        // The second click comes at the same clock time, 0 ms later, so it counts as a double
        // click and opens the readout for typing.
        click("100");
        replaceText("35");
        // Enter commits the typed 35.
        key(GLFW.GLFW_KEY_ENTER);
        click("DONE");
        assertEquals(35, demo.getConfig().appearance.opacity);
    }

    @Test
    void closingWithChangesAsksFirstAndUndoResetAndTheRowMenuPutValuesBack() throws IOException {
        mc.setScreen(new ConfigScreen<>(demo));
        frame();
        click("Advanced");
        click("2");
        replaceText("4");
        click("UI demo");
        replaceText("Hello");
        key(GLFW.GLFW_KEY_ESCAPE);                           // Escape leaves the field
        key(GLFW.GLFW_KEY_ESCAPE);                           // and then asks
        find("Discard changes?");
        // Cancel keeps the screen and both edits.
        click("Cancel");
        assertInstanceOf(ConfigScreen.class, mc.screen);
        // The button counts the two edited fields, and undoing puts both back to 2 and UI demo.
        click("Undo changes (2)");
        find("Changes undone");
        find("2");
        find("UI demo");

        click("2");
        replaceText("5");
        DrawnText precision = find("Precision");
        // Button 1, a right click on the row title, opens the row menu.
        click(precision.x(), precision.y(), 1);              // the row menu
        // Copy takes the field's current 5, not the saved 2.
        click("Copy");
        assertEquals("5", mc.keyboardHandler.getClipboard());
        click(precision.x(), precision.y(), 1);
        // The menu offers the default, 2.
        click("Reset to 2");
        find("2");

        click("2");
        replaceText("4");
        click("UI demo");
        replaceText("Hello");
        click("..");                                         // the page menu
        // Resets both edited rows on the page. The message counts them, and 4 is gone until Undo.
        click("Reset page");
        find("Reset 2 options");
        assertTrue(text("4").isEmpty());
        click("Undo");
        find("4");
        find("Hello");

        // Closing with changes asks again. DISCARD closes without saving, so the file matches
        // demoFile byte for byte.
        click("✕");
        click("DISCARD");
        assertNull(mc.screen);
        assertEquals(2, demo.getConfig().advanced.precision);
        assertEquals(demoFile, Files.readString(demo.getPath()));
    }

    @Test
    void searchFindsRowsOfEveryTabAndTheChangedChipKeepsChangedRows() {
        mc.setScreen(new ConfigScreen<>(demo));
        frame();
        click("Appearance");
        click("Search...");
        type("seed");                                        // a row of the Advanced tab
        // Search spans tabs: from Appearance it finds one result, the Seed row with its value, and
        // hides Theme.
        find("Results: 1");
        find("Seed");
        find("123456789");
        assertTrue(text("Theme").isEmpty());
        replaceText("zzz");
        find("No options match \"zzz\"");
        click("Clear");
        find("Theme");
        click("Search...");
        DrawnText placeholder = find("Search...");           // 15 px into the 140 px well, after the icon
        type("a query longer than the well");
        DrawnText query = find("a query longer than the well");
        // With the placeholder at x = P, the well runs from P - 15 to P + 125, and text must end 4
        // px earlier, at P + 121. A long query is therefore scrolled left to end there.
        assertEquals(placeholder.x() + 140 - 15 - 4, query.x() + query.width());   // its end inside the right padding
        click("Clear");

        click("Light");
        // After one change the chip reads Changed (1) and shows only the Theme row.
        click("Changed (1)");
        find("Theme");
        assertTrue(text("Accent Color").isEmpty());
    }

    @Test
    void collectionsGrowAndShrinkAnInvalidValueBlocksDoneAndARestartIsAnnounced() throws IOException {
        DemoConfig config = demo.getConfig();
        mc.setScreen(new ConfigScreen<>(demo));
        frame();
        click("Collections");
        // + in the Keywords row adds a third element.
        click(below("+", "Keywords"));
        find("Keywords #3");
        click(below("-", "Keywords #1"));
        frame();                                             // the row has left: the element goes
        assertTrue(text("Keywords #3").isEmpty());
        assertTrue(text("flex").isEmpty());
        click(below("+", "Theme Cycle"));                    // Dark, Light and a third made Dark
        scroll(4);
        click(below("Dark", "Theme Cycle #3"));
        // Removing the third element leaves Dark and Light, as saved below.
        click(below("-", "Theme Cycle #3"));
        frame();

        click("Advanced");
        click("2");
        replaceText("9");                                    // precision is 1 to 5
        DrawnText done = find("DONE");
        click("DONE");
        // The invalid value keeps the screen open instead of saving.
        assertInstanceOf(ConfigScreen.class, mc.screen);
        frame(done.x(), done.y());                           // the button's tooltip says why
        // A second frame a second later, with the pointer resting, lets the tooltip appear.
        millis += 1000;
        frame(done.x(), done.y());
        find("Some values are invalid.");
        click("9");
        replaceText("3");

        click("Behavior");
        click(toggleOf("Heavy Feature"));                    // needs a game restart
        click("DONE");
        // A changed option that needs a restart makes DONE ask first. Later saves and closes
        // without stopping the game, as isRunning shows.
        find("Restart required");
        click("Later");
        assertNull(mc.screen);
        // The removed first keyword is gone, and the added one is an empty string.
        assertEquals(List.of("ui", ""), config.collections.keywords);
        assertEquals(List.of(DemoConfig.Theme.Dark, DemoConfig.Theme.Light), config.collections.themeCycle);
        assertEquals(3, config.advanced.precision);
        assertTrue(config.behavior.heavyFeature);
        String file = Files.readString(demo.getPath());
        assertTrue(file.contains("keywords = [\"ui\", \"\"]"), file);
        assertTrue(mc.isRunning());
    }

    /** More choices than the dropdown shows at once. */
    @Config("screens_long")
    public static class LongChoice {
        @Category
        public General general = new General();

        public static class General {
            public Month month = Month.JANUARY;
        }
    }

    @Test
    void theWheelScrollsALongDropdownUnderARestingPointer() {
        mc.setScreen(FlexConfigScreenFactory.createConfigScreen("screens_long"));
        frame();
        // The enum's labels are drawn as these keys.
        click("screens_long.config.enum.Month.JANUARY");
        // The trigger's label comes first, then the popup's top row: the pointer rests there.
        DrawnText january = drawn.stream().filter(t -> t.text().equals("screens_long.config.enum.Month.JANUARY")).toList().get(1);
        // The pointer rests 4 px below that row's top, inside the popup.
        frame(january.x(), january.y() + 4);
        // Eight wheel notches down, each followed by a frame, bring SEPTEMBER into view.
        for (int i = 0; i < 8; i++) {
            mc.screen.mouseScrolled(january.x(), january.y() + 4, 0, -1);
            frame(january.x(), january.y() + 4);
        }
        click("screens_long.config.enum.Month.SEPTEMBER");
        click("DONE");
        assertEquals(Month.SEPTEMBER, ConfigRegistry.getHandler(LongChoice.class).getConfig().general.month);
    }

    @Test
    void theColourPickerOfAColourRowWritesItsColourBack() {
        mc.setScreen(new ConfigScreen<>(demo));
        frame();
        click("Appearance");
        DrawnText hex = find("3C8527");
        click(hex.x() - 16, hex.y() + 4);                   // the swatch left of the hex field
        assertInstanceOf(ColorPickerScreen.class, mc.screen);
        click("3C8527");
        replaceText("FF0000");
        // OK returns to the editor, whose hex field then shows the picked colour.
        click("OK");
        assertInstanceOf(ConfigScreen.class, mc.screen);
        find("FF0000");
        click("DONE");
        assertEquals(0xFF0000, demo.getConfig().appearance.accentColor);
    }

    @Test
    void theKeybindsTabEditsTheModsKeyMappings() throws IOException {
        // Two mappings in this mod's key category give the Keybinds tab a Zoom row on Z and a
        // Boost row on R.
        KeyMapping zoom = new KeyMapping("Zoom", GLFW.GLFW_KEY_Z, "key.categories.screens_single");
        KeyMapping boost = new KeyMapping("Boost", GLFW.GLFW_KEY_R, "key.categories.screens_single");
        KeyMapping[] vanilla = mc.options.keyMappings;
        // The array is replaced, not changed in place, so the finally can put the saved one back.
        mc.options.keyMappings = Stream.concat(Arrays.stream(vanilla), Stream.of(zoom, boost))
                .toArray(KeyMapping[]::new);
        try {
            mc.setScreen(FlexConfigScreenFactory.createConfigScreen("screens_single"));
            frame();
            click("Not Bound");                              // the trigger keybind of a boolean
            key(GLFW.GLFW_KEY_W);                            // Walk Forwards' key: marked
            DrawnText w = find("W");
            // hover takes a point. The line drawn after the tooltip's heading names the mapping
            // already on W.
            hover(new double[]{w.x(), w.y() + 4});
            DrawnText tooltip = find("This key is also used for:");
            assertEquals("Walk Forwards", drawn.get(drawn.indexOf(tooltip) + 1).text());
            // Clicking W and then pressing Escape unbinds the trigger key again.
            click("W");
            key(GLFW.GLFW_KEY_ESCAPE);
            click("Keybinds");
            click(below("Z", "Zoom"));
            key(GLFW.GLFW_KEY_W);                            // marked before Done too
            hover(below("W", "Zoom"));
            tooltip = find("This key is also used for:");
            assertEquals("Walk Forwards", drawn.get(drawn.indexOf(tooltip) + 1).text());
            click(below("W", "Zoom"));
            key(GLFW.GLFW_KEY_R);                            // as Boost: both are marked
            hover(below("R", "Zoom"));
            tooltip = find("This key is also used for:");
            assertEquals("Boost", drawn.get(drawn.indexOf(tooltip) + 1).text());
            click(below("R", "Boost"));
            key(GLFW.GLFW_KEY_ESCAPE);                       // Escape unbinds
            find("Not Bound");
            hover(below("R", "Zoom"));                       // Boost's saved R counts no more
            assertTrue(text("This key is also used for:").isEmpty());
            click(below("R", "Zoom"));
            key(GLFW.GLFW_KEY_SPACE);                        // Jump's key
            // DONE applies Zoom's Space and Boost's unbinding to the mappings and writes them to
            // options.txt.
            click("DONE");
            assertNull(mc.screen);
            assertEquals(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_SPACE), zoom.getKey());
            assertEquals(InputConstants.UNKNOWN, boost.getKey());
            String options = Files.readString(mc.gameDirectory.toPath().resolve("options.txt"));
            // options.txt stores the mapping as key_ plus its name, with Space written as
            // key.keyboard.space.
            assertTrue(options.contains("key_Zoom:key.keyboard.space"), options);
            mc.setScreen(FlexConfigScreenFactory.createConfigScreen("screens_single"));
            frame();
            click("Keybinds");
            hover(below("Space", "Zoom"));                   // saved on Jump's key: marked
            tooltip = find("This key is also used for:");
            assertEquals("Jump", drawn.get(drawn.indexOf(tooltip) + 1).text());
        } finally {
            // Restored even on failure, so other tests see only the game's own mappings.
            mc.options.keyMappings = vanilla;
        }
    }

    @Test
    void aTriggerKeybindFlipsOrCyclesItsValueInGameAndSavesIt() throws IOException {
        // A joined world gives the player whose overlay message the asserts read.
        host.startServer();
        host.joinWorld();
        try {
            mc.setScreen(new ConfigScreen<>(demo));
            frame();
            click("Appearance");
            click(below("Not Bound", "Theme"));
            key(GLFW.GLFW_KEY_L);
            scroll(10);
            click(below("Not Bound", "Show Tooltips"));
            key(GLFW.GLFW_KEY_K);
            find("K");
            click("DONE");
            assertNull(mc.screen);

            press(GLFW.GLFW_KEY_K);                          // in game, no screen open
            DemoConfig.Appearance appearance = demo.getConfig().appearance;
            // One press flips the boolean, saves the file and reports the new value in the overlay
            // message, with ❌ for false.
            assertFalse(appearance.showTooltips);
            assertTrue(Files.readString(demo.getPath()).contains("showTooltips = false"));
            assertEquals("Show Tooltips: ❌", mc.player.overlayMessage.getString());
            // On an enum the trigger steps to the next constant, here Light.
            press(GLFW.GLFW_KEY_L);
            assertEquals(DemoConfig.Theme.Light, appearance.theme);
            assertTrue(Files.readString(demo.getPath()).contains("theme = \"Light\""));
            assertEquals("Theme: Light", mc.player.overlayMessage.getString());
        } finally {
            // Left in finally, before stopServer, so a failed assertion still ends the world, and
            // leave() then finds no player.
            host.leaveWorld();
            host.stopServer();
        }
    }

    // ===== driving the screen =====

    /** One frame of the open screen with the mouse at (mouseX, mouseY); returns what it drew. */
    private List<DrawnText> frame(int mouseX, int mouseY) {
        ((DeltaTracker.Timer) mc.getTimer()).advanceTime(Util.getMillis());
        // The client timer is first advanced to the test clock, so animations and delays follow
        // millis. The frame is then rendered into an image of the window's size at its GUI scale.
        BufferedImage image = new BufferedImage(mc.getWindow().getWidth(), mc.getWindow().getHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image, (float) mc.getWindow().getGuiScale());
        mc.screen.render(graphics, mouseX, mouseY, 0f);
        // Replaces drawn, so every search after this sees only this frame.
        drawn = graphics.drawnText();
        return drawn;
    }

    private List<DrawnText> frame() {
        // -1, -1 keeps the pointer off the screen, so no hover or tooltip appears.
        return frame(-1, -1);
    }

    private Optional<DrawnText> text(String text) {
        // First match in draw order, so where a text is drawn twice the earlier one wins.
        // theWheelScrollsALongDropdownUnderARestingPointer picks the second one itself.
        return drawn.stream().filter(t -> t.text().equals(text)).findFirst();
    }

    private DrawnText find(String text) {
        // The failure lists every text of the frame, showing what was drawn instead.
        return text(text).orElseThrow(() -> new AssertionError("'" + text + "' not drawn in " + drawn.stream().map(DrawnText::text).toList()));
    }

    /** A left click on the middle of a drawn text, then a frame. */
    private void click(String text) {
        DrawnText at = find(text);
        // The horizontal middle of the text, 4 px below its top.
        click(at.x() + at.width() / 2.0, at.y() + 4);
    }

    private void click(double x, double y) {
        click(x, y, 0);
    }

    private void click(double x, double y, int button) {
        mc.screen.mouseClicked(x, y, button);
        mc.screen.mouseReleased(x, y, button);
        // If the click closed the screen there is nothing left to draw.
        if (mc.screen != null) frame();
    }

    /** A key pressed and released through the window's key callback, then a frame. */
    private void key(int key) {
        key(key, 0);
    }

    private void key(int key, int modifiers) {
        long window = mc.getWindow().getWindow();
        // Scancode 0. Press and release both go through the keyboard handler, as the window's key
        // callback would deliver them.
        mc.keyboardHandler.keyPress(window, key, 0, GLFW.GLFW_PRESS, modifiers);
        mc.keyboardHandler.keyPress(window, key, 0, GLFW.GLFW_RELEASE, modifiers);
        if (mc.screen != null) frame();
    }

    /** Selects the focused field's text (Ctrl+A) and types over it. */
    private void replaceText(String chars) {
        // Ctrl+A selects everything, so the typed characters replace it.
        control(GLFW.GLFW_KEY_A);
        type(chars);
    }

    /** A key pressed with Control held in the window. */
    private void control(int key) {
        long window = mc.getWindow().getWindow();
        // Left Control is held around the key, and the key itself carries the Control modifier, as
        // in a real chord.
        mc.keyboardHandler.keyPress(window, GLFW.GLFW_KEY_LEFT_CONTROL, 0, GLFW.GLFW_PRESS, 0);
        key(key, GLFW.GLFW_MOD_CONTROL);
        mc.keyboardHandler.keyPress(window, GLFW.GLFW_KEY_LEFT_CONTROL, 0, GLFW.GLFW_RELEASE, 0);
    }

    /** The wheel over the content, notches down. */
    private void scroll(int notches) {
        // At (300, 150), over the content of the 1920 by 1080 window. A negative vertical amount
        // scrolls down.
        mc.screen.mouseScrolled(300, 150, 0, -notches);
        frame();
    }

    /** The middle of the first drawn {@code text} in the row titled {@code rowTitle}. */
    private double[] below(String text, String rowTitle) {
        DrawnText title = find(rowTitle);
        // A row is taken as the 40 px below its title's top, and the first matching text drawn
        // there wins.
        DrawnText at = drawn.stream().filter(t -> t.text().equals(text) && t.y() >= title.y() && t.y() < title.y() + 40)
                .findFirst().orElseThrow(() -> new AssertionError(text + " not in row " + rowTitle + ": " + drawn));
        return new double[]{at.x() + at.width() / 2.0, at.y() + 4};
    }

    /** A boolean row's switch: its slot sits 4px left of the 96px trigger keybind button. */
    private double[] toggleOf(String rowTitle) {
        double[] trigger = below("Not Bound", rowTitle);
        // 48 is half of the 96 px button, which gives its left edge; from there the click moves a
        // further 4 px gap and 17 px into the slot. With the trigger centred at x = 500, the click
        // lands at 500 - 48 - 4 - 17 = 431.
        return new double[]{trigger[0] - 48 - 4 - 17, trigger[1]};
    }

    /** The mouse rests on a point long enough for a tooltip. */
    private void hover(double[] at) {
        // Two frames 1000 ms apart on the test clock, with the pointer still, so hover delays of
        // up to a second pass.
        frame((int) at[0], (int) at[1]);
        millis += 1000;
        frame((int) at[0], (int) at[1]);
    }

    private void click(double[] at) {
        click(at[0], at[1]);
    }

    /** A key held for one game tick, then released. */
    private void press(int key) {
        long window = mc.getWindow().getWindow();
        // The key stays down across one host tick so game-side key handling sees it, then it is
        // released and the host ticks again.
        mc.keyboardHandler.keyPress(window, key, 0, GLFW.GLFW_PRESS, 0);
        host.tick(1);
        mc.keyboardHandler.keyPress(window, key, 0, GLFW.GLFW_RELEASE, 0);
        host.tick(1);
    }

    private void type(String chars) {
        // Characters go straight to the screen's charTyped without key events, and one frame
        // follows the whole string.
        for (char c : chars.toCharArray()) mc.screen.charTyped(c, 0);
        frame();
    }
}
