/*
 * Logs, in development environments only, translation keys that the currently loaded language
 * cannot resolve. Keys come from a config root, from a direct check call, or from named suppliers
 * in a concurrent registry that checkExternalSources polls; all paths end in report, which filters
 * and logs the missing ones.
 */
package io.github.velrorio.flexconfig.foundation.client;

import com.mojang.logging.LogUtils;

import io.github.velrorio.flexconfig.foundation.tree.RootConfigNode;
import io.github.velrorio.flexconfig.platform.FlexConfigServices;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.client.resources.language.I18n;

import org.slf4j.Logger;

public class TranslationChecker {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Keyed by source name, so registering the same name again replaces the earlier supplier; the
     * concurrent map tolerates registration while checkExternalSources iterates.
     */
    private static final Map<String, Supplier<Collection<String>>> SOURCES = new ConcurrentHashMap<>();

    public static void registerSource(String name, Supplier<Collection<String>> keys) {
        SOURCES.put(name, keys);
    }
    public static void unregisterSource(String name) {
        SOURCES.remove(name);
    }
    public static void check(RootConfigNode root) {
        report("Config '" + root.fileName() + "'", root.translationKeys());
    }
    public static void check(String sourceName, Collection<String> keys) {
        report("Translation source '" + sourceName + "'", keys);
    }

    static void checkExternalSources() {
        SOURCES.forEach((name, source) -> {
            // Each supplier is guarded separately, so one that throws is logged and the remaining
            // sources are still checked; a null collection is skipped.
            try {
                Collection<String> keys = source.get();
                if (keys != null) {
                    report("Translation source '" + name + "'", keys);
                }
            } catch (Exception e) {
                LOGGER.warn("Translation source '{}' failed to provide keys", name, e);
            }
        });
    }

    private static void report(String source, Collection<String> keys) {
        // Returns before any work outside development environments; checkExternalSources still
        // calls each supplier there, but its keys are never examined.
        if (!FlexConfigServices.PLATFORM.isDevelopmentEnvironment()) {
            return;
        }

        if (keys == null || keys.isEmpty()) {
            return;
        }

        // An insertion-ordered set drops duplicate, null and blank keys while keeping the order in
        // which keys first appear.
        LinkedHashSet<String> unique = new LinkedHashSet<>();
        for (String key : keys) {
            if (key != null && !key.isBlank()) {
                unique.add(key);
            }
        }

        List<String> missing
                = unique.stream().filter(key -> !I18n.exists(key)).toList();
        if (missing.isEmpty()) {
            return;
        }

        String language
                = ClientUtil.mc.getLanguageManager().getSelected();
        // One summary line with the count and language, then each missing key on its own indented
        // line.
        LOGGER.warn("{} is missing {} translation key(s) for language '{}'; the"
                        + " UI will show the raw keys:",
                source, missing.size(), language);
        missing.forEach(key -> LOGGER.warn("  {}", key));
    }
}
