// Stand-in for net.minecraftforge.fml.loading.LoadingModList, not the real class: the mod files found before
// the game starts (mixin config plugins ask it, ModList is not ready then). A mod file is a class-path root
// that carries META-INF/mods.toml; leaving its jar off the class path leaves the mod out.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

public class LoadingModList {
    private static final String MODS_TOML = "META-INF/mods.toml";
    /**
     * Matches only a double-quoted modId on one line, so single-quoted or multi-line TOML strings,
     * which Forge's TOML parser reads, are missed.
     */
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static LoadingModList instance;

    private final List<ModFileInfo> modFiles;

    private LoadingModList(List<ModFileInfo> modFiles) {
        this.modFiles = List.copyOf(modFiles);
    }

    public static synchronized LoadingModList get() {
        if (instance == null) instance = new LoadingModList(discover());
        return instance;
    }

    public List<ModFileInfo> getModFiles() {
        return modFiles;
    }

    public ModFileInfo getModFileById(String modId) {
        return modFiles.stream().filter(file -> file.modIds().contains(modId)).findFirst().orElse(null);
    }

    private static List<ModFileInfo> discover() {
        List<ModFileInfo> files = new ArrayList<>();
        try {
            for (URL toml : Collections.list(LoadingModList.class.getClassLoader().getResources(MODS_TOML))) {
                String text = read(toml);
                String rootText = toml.toString();
                URL root = URI.create(rootText.substring(0, rootText.length() - MODS_TOML.length())).toURL();
                files.add(new ModFileInfo(root, modIds(text), mixinConfigs(root)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return files;
    }

    /** The modId of each [[mods]] table (not those of [[dependencies.*]]). */
    private static List<String> modIds(String toml) {
        List<String> ids = new ArrayList<>();
        boolean inMods = false;
        for (String line : toml.split("\\R")) {
            String trimmed = line.trim();
            // A header with a trailing comment does not equal [[mods]], so that table's modId is
            // missed, though TOML allows the comment.
            if (trimmed.startsWith("[")) inMods = trimmed.equals("[[mods]]");
            Matcher matcher = MOD_ID.matcher(line);
            if (inMods && matcher.find()) ids.add(matcher.group(1));
        }
        return ids;
    }

    /** The mixin configs named by MixinConfigs in the root's manifest, as Forge finds them in a mod jar. */
    private static List<String> mixinConfigs(URL root) {
        Manifest manifest;
        try (InputStream in = URI.create(root + "META-INF/MANIFEST.MF").toURL().openStream()) {
            manifest = new Manifest(in);
        } catch (IOException noManifest) {
            return List.of();
        }
        String configs = manifest.getMainAttributes().getValue("MixinConfigs");
        if (configs == null) return List.of();
        return Arrays.stream(configs.split(",")).map(String::trim).filter(name -> !name.isEmpty()).toList();
    }

    private static String read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
