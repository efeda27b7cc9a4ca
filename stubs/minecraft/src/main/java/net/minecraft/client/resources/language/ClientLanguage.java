// Stand-in for net.minecraft.client.resources.language.ClientLanguage, not the real class: the en_us table,
// merged from every assets/<namespace>/lang/en_us.json on the class path (minecraft first, so mods override it).
package net.minecraft.client.resources.language;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public final class ClientLanguage {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static volatile ClientLanguage instance;

    private final Map<String, String> table;

    private ClientLanguage(Map<String, String> table) {
        this.table = table;
    }

    /** The loaded language, read from the class path on first use. */
    public static ClientLanguage getInstance() {
        ClientLanguage language = instance;
        if (language == null) {
            synchronized (ClientLanguage.class) {
                // Always loads en_us from the class path, unlike the game, which builds its table
                // through the resource manager for the selected languages.
                if (instance == null) instance = load(ClientLanguage.class.getClassLoader(), "en_us");
                language = instance;
            }
        }
        return language;
    }

    public boolean has(String key) {
        return table.containsKey(key);
    }

    /** The translation, or the key itself when there is none. */
    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    static ClientLanguage load(ClassLoader loader, String code) {
        TreeSet<String> namespaces = new TreeSet<>();
        for (Path root : roots(loader)) {
            Path assets = root.resolve("assets");
            if (!Files.isDirectory(assets)) continue;
            try (Stream<Path> children = Files.list(assets)) {
                children.forEach(child -> {
                    if (Files.isRegularFile(child.resolve("lang").resolve(code + ".json"))) {
                        namespaces.add(child.getFileName().toString().replace("/", ""));
                    }
                });
            } catch (IOException e) {
                LOGGER.warn("Could not list {}", assets, e);
            }
        }
        List<String> order = new ArrayList<>(namespaces);
        if (order.remove("minecraft")) order.add(0, "minecraft");
        Map<String, String> table = new HashMap<>();
        for (String namespace : order) {
            String file = "assets/" + namespace + "/lang/" + code + ".json";
            try {
                for (URL url : Collections.list(loader.getResources(file))) {
                    try (InputStream in = url.openStream()) {
                        table.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                    }
                }
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("Could not read {}", file, e);
            }
        }
        return new ClientLanguage(table);
    }

    /** Every class path root (folder or jar) that holds an assets folder or a manifest. */
    private static List<Path> roots(ClassLoader loader) {
        List<Path> roots = new ArrayList<>();
        for (String marker : List.of("assets", "META-INF/MANIFEST.MF")) {
            try {
                for (URL url : Collections.list(loader.getResources(marker))) {
                    Path path = path(url);
                    if (path == null) continue;
                    Path root = path;
                    for (int i = 0; i < marker.split("/").length; i++) root = root.getParent();
                    if (root != null && !roots.contains(root)) roots.add(root);
                }
            } catch (IOException e) {
                LOGGER.warn("Could not list class path roots", e);
            }
        }
        return roots;
    }

    private static Path path(URL url) {
        try {
            URI uri = url.toURI();
            if (uri.getScheme().equals("file")) return Path.of(uri);
            if (!uri.getScheme().equals("jar")) return null;
            FileSystem fs;
            try {
                fs = FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                fs = FileSystems.getFileSystem(uri);
            }
            return fs.provider().getPath(uri);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads a flat JSON object of string values, the shape of a language file. */
    static Map<String, String> parse(String json) {
        Map<String, String> out = new LinkedHashMap<>();
        int[] at = {skip(json, 0)};
        expect(json, at, '{');
        if (peek(json, at) == '}') return out;
        while (true) {
            String key = string(json, at);
            expect(json, at, ':');
            // Keeps each value exactly as written; the game's language loader also rewrites %d and
            // %f style specifiers to %s, which this parser never does.
            out.put(key, string(json, at));
            char next = peek(json, at);
            at[0]++;
            if (next == '}') return out;
            if (next != ',') throw new IllegalArgumentException("Expected , or } at " + (at[0] - 1));
        }
    }

    private static int skip(String json, int i) {
        while (i < json.length() && Character.isWhitespace(json.charAt(i))) i++;
        return i;
    }

    private static char peek(String json, int[] at) {
        at[0] = skip(json, at[0]);
        if (at[0] >= json.length()) throw new IllegalArgumentException("Unexpected end of JSON");
        return json.charAt(at[0]);
    }

    private static void expect(String json, int[] at, char c) {
        if (peek(json, at) != c) throw new IllegalArgumentException("Expected " + c + " at " + at[0]);
        at[0]++;
    }

    private static String string(String json, int[] at) {
        expect(json, at, '"');
        StringBuilder out = new StringBuilder();
        while (true) {
            char c = json.charAt(at[0]++);
            if (c == '"') return out.toString();
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char e = json.charAt(at[0]++);
            switch (e) {
                case 'n' -> out.append('\n');
                case 't' -> out.append('\t');
                case 'r' -> out.append('\r');
                case 'b' -> out.append('\b');
                case 'f' -> out.append('\f');
                case 'u' -> {
                    out.append((char) Integer.parseInt(json.substring(at[0], at[0] + 4), 16));
                    at[0] += 4;
                }
                default -> out.append(e);
            }
        }
    }
}
