// Stand-in for net.minecraft.client.Options, not the real class: the key mappings (a few vanilla ones, to which
// mods add theirs), the accessibility options the callers read, and options.txt in the game directory.
package net.minecraft.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public class Options {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Minecraft minecraft;
    private final OptionInstance<Double> screenEffectScale = new OptionInstance<>(1.0);
    private final OptionInstance<Boolean> highContrast = new OptionInstance<>(false);
    /** Every mapping the controls list shows; the loaders append mods' mappings. */
    public KeyMapping[] keyMappings = {
            new KeyMapping("key.forward", 87, "key.categories.movement"),
            new KeyMapping("key.left", 65, "key.categories.movement"),
            new KeyMapping("key.back", 83, "key.categories.movement"),
            new KeyMapping("key.right", 68, "key.categories.movement"),
            new KeyMapping("key.jump", 32, "key.categories.movement"),
            new KeyMapping("key.sneak", 340, "key.categories.movement"),
            new KeyMapping("key.inventory", 69, "key.categories.inventory"),
            new KeyMapping("key.chat", 84, "key.categories.multiplayer")};

    /**
     * Nothing is read from options.txt here; the game's Options loads it when it is built, so
     * saved keys and options start at their defaults on every run.
     */
    public Options(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** 0 turns screen effects, and the UI's motion, off. */
    public OptionInstance<Double> screenEffectScale() {
        return screenEffectScale;
    }

    public OptionInstance<Boolean> highContrast() {
        return highContrast;
    }

    /** Writes options.txt in the game directory: each mapping's key, then the options above. */
    public void save() {
        List<String> lines = new ArrayList<>();
        for (KeyMapping mapping : keyMappings) lines.add("key_" + mapping.getName() + ":" + mapping.getKey().getName());
        lines.add("screenEffectScale:" + screenEffectScale.get());
        lines.add("highContrast:" + highContrast.get());
        try {
            Path dir = minecraft.gameDirectory.toPath();
            Files.createDirectories(dir);
            Files.write(dir.resolve("options.txt"), lines);
        } catch (IOException e) {
            LOGGER.error("Failed to save options", e);
        }
    }
}
