/*
 * Runs the config core against a temporary game directory. Each test builds a ConfigHandler for a
 * small annotated class, then reads or edits its TOML file under config, named by the mod id with
 * -client.toml. The helpers file, read and edit work on those files, and edit also pushes the
 * modified time forward so a reload sees the change. The tests cover writing defaults, reloading
 * on the client tick, save refusals, loading a file with bad values, a custom value adapter, deep
 * copy and compare, and the translation check.
 */
package io.github.velrorio.flexconfig;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velrorio.flexconfig.api.annotation.Category;
import io.github.velrorio.flexconfig.api.annotation.Config;
import io.github.velrorio.flexconfig.api.annotation.IntRange;
import io.github.velrorio.flexconfig.api.annotation.OnChange;
import io.github.velrorio.flexconfig.api.annotation.StringLength;
import io.github.velrorio.flexconfig.api.registration.ConfigChangeHandler;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.api.registration.ConfigRegistry;
import io.github.velrorio.flexconfig.api.registration.ConfigValueAdapter;
import io.github.velrorio.flexconfig.api.registration.ConfigValueRegistry;
import io.github.velrorio.flexconfig.foundation.FieldAccess;
import io.github.velrorio.flexconfig.foundation.client.ClientLifecycleHandler;
import io.github.velrorio.flexconfig.foundation.client.TranslationChecker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Config files of the config core, on the Forge providers with a temporary game dir. Each test
 * declares its own small config under its own mod id, since handlers stay registered.
 */
class ConfigCoreTest {
    /**
     * Shared by every test in the class, since the paths are set once in gameDir() before any
     * handler is built.
     */
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void gameDir() {
        // Points FML's paths at the temporary directory. file() expects config files in its config
        // folder.
        FMLPaths.loadAbsolutePaths(gameDir);
    }

    private static Path file(String name) {
        return gameDir.resolve("config").resolve(name);
    }

    private static String read(String name) throws IOException {
        return Files.readString(file(name));
    }

    /**
     * An edit outside the game, stamped later than the last write so the watcher sees it.
     */
    private static void edit(String name, String from, String to) throws IOException {
        Path path = file(name);
        // The old stamp is read before writing, because the write itself moves it.
        FileTime stamp = Files.getLastModifiedTime(path);
        Files.writeString(path, read(name).replace(from, to));
        // Set 2000 ms past the old stamp, so it still differs where a file system keeps times only
        // to a second or two.
        Files.setLastModifiedTime(path, FileTime.fromMillis(stamp.toMillis() + 2000));
    }

    @Config("ccore_register")
    public static class RegisterConfig {
        @Category
        public General general = new General();

        public static class General {
            public boolean enabled = true;
            public List<String> names = new ArrayList<>(List.of("a", "b"));
            @Category
            public Nested nested = new Nested();
        }

        public static class Nested {
            public int depth = 2;
        }
    }

    @Test
    void registeringWritesTheDefaults() throws IOException {
        ConfigHandler<RegisterConfig, ?> handler = ConfigHandler.builder(RegisterConfig.class).build();

        // The built handler is found again both by its class and in the list for its mod id.
        assertSame(handler, ConfigRegistry.getHandler(RegisterConfig.class));
        assertEquals(List.of(handler), ConfigRegistry.getHandlers("ccore_register"));
        String text = read("ccore_register-client.toml");
        assertTrue(text.contains("enabled = true"), text);
        // A list of strings is written as a TOML array.
        assertTrue(text.contains("names = [\"a\", \"b\"]"), text);
        assertTrue(text.contains("[general.nested]"), text);
        assertTrue(text.contains("depth = 2"), text);
    }

    public static class RecordingHandler implements ConfigChangeHandler {
        /**
         * Static and shared. Only WatchedConfig uses this handler, so one reload leaves exactly
         * one entry, the old and new values joined by ->.
         */
        static final List<String> CHANGES = new ArrayList<>();

        @Override
        public void onChange(Object oldValue, Object newValue) {
            CHANGES.add(oldValue + "->" + newValue);
        }
    }

    @Config("ccore_watch")
    public static class WatchedConfig {
        @Category
        public General general = new General();

        public static class General {
            @OnChange(RecordingHandler.class)
            public boolean live = true;
        }
    }

    @Test
    void anOutsideEditIsReloadedOnTheClientTick() throws IOException {
        WatchedConfig config = ConfigHandler.builder(WatchedConfig.class).build().getConfig();
        WatchedConfig.General general = config.general;
        // The edit comes after build, so the first write has already happened and the new stamp is
        // later than it.
        edit("ccore_watch-client.toml", "live = true", "live = false");

        // The client tick polls the files every 20th tick.
        for (int i = 0; i < 20; i++) ClientLifecycleHandler.tick();

        // The reload writes into the existing General object rather than replacing it, so a
        // reference held from before sees the new value.
        assertSame(general, ConfigRegistry.getHandler(WatchedConfig.class).getConfig().general);
        assertFalse(general.live);
        assertEquals(List.of("true->false"), RecordingHandler.CHANGES);
    }

    @Config("ccore_save")
    public static class SaveConfig {
        @Category
        public General general = new General();

        public static class General {
            @IntRange(min = 0, max = 10)
            public int level = 5;
            public List<Waypoint> waypoints = new ArrayList<>(List.of(new Waypoint()));
        }

        public static class Waypoint {
            @IntRange(min = 0, max = 255)
            public int y = 64;
        }
    }

    @Test
    void saveWritesValidValuesOnly() throws IOException {
        // The validator returns a message to refuse a save and null to accept one, here refusing
        // only level 7. The save listener refuses by returning false, here only for level 3.
        ConfigHandler<SaveConfig, ?> handler = ConfigHandler.builder(SaveConfig.class)
                .validator(c -> c.general.level == 7 ? "no sevens" : null)
                .saveListener(c -> c.general.level != 3)
                .build();
        SaveConfig config = handler.getConfig();

        config.general.level = 8;
        // true means every check passed and the file was written with level = 8.
        assertTrue(handler.save(config));
        assertTrue(read("ccore_save-client.toml").contains("level = 8"));

        // Refused by the field's range, the config's validator and the save listener.
        for (int refused : new int[]{11, 7, 3}) {
            // Each refused value stays in the object but never reaches the file, which still holds
            // 8.
            config.general.level = refused;
            assertFalse(handler.save(config), "level " + refused);
        }
        config.general.level = 8;
        config.general.waypoints.get(0).y = 300;             // a field of a list element
        // Range checks also reach fields of objects inside lists: y 300 is past 255, so the save
        // is refused.
        assertFalse(handler.save(config));
        // Refused saves leave the file as the last accepted save wrote it.
        assertTrue(read("ccore_save-client.toml").contains("level = 8"));
    }

    @Config("ccore_bad")
    public static class BadValuesConfig {
        @Category
        public General general = new General();

        public static class General {
            @IntRange(min = 1, max = 5)
            public int precision = 2;
            @StringLength(min = 1, max = 4)
            public String code = "ab";
            public boolean flag = true;
            public int kept = 3;
            public int[] weights = {1, 2};
        }
    }

    @Test
    void anExistingFileIsLoadedAndItsBadValuesKeepTheDefaults() throws IOException {
        // Only the config folder is created here; the file named x never is.
        Files.createDirectories(file("x").getParent());
        // precision 99 is outside 1..5, and code has 7 characters against a limit of 4. flag is a
        // string, kept is a valid 4, and weights has three elements.
        Files.writeString(file("ccore_bad-client.toml"),
                "[general]\nprecision = 99\ncode = \"toolong\"\nflag = \"yes\"\nkept = 4\nweights = [4, 5, 6]\n");

        // A one-element array, so the lambda can record a value while the variable stays
        // effectively final.
        int[] seenByLoadListener = {0};
        BadValuesConfig config = ConfigHandler.builder(BadValuesConfig.class)
                .loadListener(loaded -> {
                    seenByLoadListener[0] = loaded.general.kept;
                    // Returning false does not keep the loaded values out, as the asserts below
                    // see them in use.
                    return false;
                }).build().getConfig();

        assertEquals(4, seenByLoadListener[0]);
        // Each bad value falls back to its own default. The valid kept and weights from the same
        // file are taken.
        assertEquals(2, config.general.precision);
        assertEquals("ab", config.general.code);
        assertTrue(config.general.flag);
        assertEquals(4, config.general.kept);
        assertArrayEquals(new int[]{4, 5, 6}, config.general.weights);
        // The file is written again with the values in use.
        String text = read("ccore_bad-client.toml");
        assertTrue(text.contains("precision = 2") && text.contains("flag = true") && text.contains("kept = 4"), text);
    }

    /**
     * Stored through the adapter registered in aCustomAdapterRoundTrips, as a string such as 1x2.
     */
    public record Size(int width, int height) {
    }

    @Config("ccore_adapter")
    public static class AdapterConfig {
        @Category
        public General general = new General();

        public static class General {
            public Size size = new Size(1, 2);
            public List<Size> sizes = new ArrayList<>(List.of(new Size(3, 4)));
        }
    }

    @Test
    void aCustomAdapterRoundTrips() throws IOException {
        // Registered before build so the defaults are written through it.
        ConfigValueRegistry.register(Size.class, new ConfigValueAdapter<Size>() {
            @Override
            public Object encode(Size value) {
                return value.width() + "x" + value.height();
            }

            @Override
            public Size decode(Class<?> fieldType, Object stored) {
                // Only a stored string is decoded; anything else gives null.
                return stored instanceof String text ? parse(fieldType, text) : null;
            }

            @Override
            public String format(Class<?> fieldType, Size value) {
                return (String) encode(value);
            }

            @Override
            public Size parse(Class<?> fieldType, String text) {
                // Splits on x, so 5x6 gives the parts 5 and 6 and then Size(5, 6).
                String[] parts = text.split("x");
                return new Size(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            }
        });
        ConfigHandler<AdapterConfig, ?> handler = ConfigHandler.builder(AdapterConfig.class).build();
        assertTrue(read("ccore_adapter-client.toml").contains("size = \"1x2\""));

        edit("ccore_adapter-client.toml", "sizes = [\"3x4\"]", "sizes = [\"5x6\", \"7x8\"]");
        // Reloads the edited file into the config. The untouched size still decodes to 1x2.
        handler.reloadAndCopy();

        assertEquals(List.of(new Size(5, 6), new Size(7, 8)), handler.getConfig().general.sizes);
        assertEquals(new Size(1, 2), handler.getConfig().general.size);
    }

    public enum Mode {
        ON {
        },
        OFF {
        }
    }

    public static class Link {
        /**
         * Points at itself. The assertion below shows deepCopy and deepEquals both end on this
         * cycle instead of following next forever.
         */
        public Link next = this;
        public BigDecimal amount = new BigDecimal("1.5");
    }

    /** The copies and comparisons the handler and the rows make of values, and an enum's decode. */
    @Test
    void valuesAreCopiedAndComparedWholeAndAnUnknownEnumNameDecodesToNothing() {
        // A constant with a body is a subclass of its enum, yet stays the one constant.
        assertSame(Mode.ON, FieldAccess.deepCopy(Mode.ON));
        // BigDecimal's fields cannot be read from here, so it is shared rather than half copied.
        assertEquals(new BigDecimal("1.5"), FieldAccess.deepCopy(new BigDecimal("1.5")));
        Link link = new Link();
        assertTrue(FieldAccess.deepEquals(link, FieldAccess.deepCopy(link)));
        // An enum adapter is found for Mode without one being registered, and a name matching no
        // constant decodes to null.
        assertNull(ConfigValueRegistry.adapterFor(Mode.class).decode(Mode.class, "GONE"));
    }

    @Config("ccore_lang")
    public static class UntranslatedConfig {
        @Category
        public General general = new General();

        public static class General {
            public boolean shown = true;
        }
    }

    @Test
    void translationCheckReportsMissingKeys() {
        // The expected report names the key made of the mod id, config.option, the category, the
        // field and tooltip.
        ConfigHandler<UntranslatedConfig, ?> handler = ConfigHandler.builder(UntranslatedConfig.class).build();
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is swapped for a buffer to capture the report. The finally puts the saved
        // stream back even if the check throws.
        System.setErr(new PrintStream(log, true));
        try {
            TranslationChecker.check(handler.getConfigTree());
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("ccore_lang.config.option.general.shown.tooltip"), log.toString());
    }
}
