/*
 * Runs the client's per-tick config work. In development environments it rescans translations
 * whenever the selected language changes. Every ConfigWatchService.INTERVAL_TICKS ticks it polls
 * the watched client and common files, then reloads each returned key and reapplies its locks.
 * While no screen is open, each registered handler ticks its trigger keybinds against one shared
 * state map. onLoggingOut drops synced server data and locks, then applies pending world-restart
 * changes.
 */
package io.github.velrorio.flexconfig.foundation.client;

import io.github.velrorio.flexconfig.api.ConfigType;
import io.github.velrorio.flexconfig.api.FileKey;
import io.github.velrorio.flexconfig.foundation.ConfigStore;
import io.github.velrorio.flexconfig.foundation.ConfigWatchService;
import io.github.velrorio.flexconfig.foundation.client.screen.ConfigScreen;
import io.github.velrorio.flexconfig.platform.FlexConfigServices;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.language.I18n;

public class ClientLifecycleHandler {
    /**
     * Kept across ticks and passed to every handler's tickTriggerKeybinds, so whatever a handler
     * stores here survives until the next tick; all handlers share this one map.
     */
    private static final Map<String, Boolean> PREVIOUS_STATES = new HashMap<>();
    private static int watchTicks;
    /**
     * Starts as null, so the first language seen after the language files load always triggers a
     * scan.
     */
    private static String scannedLanguage;

    //called every tick
    public static void tick() {
        checkTranslations();
        watchConfigFiles();
        // Trigger keybinds are skipped while any screen is open, while the translation check and
        // file watching above still run on every tick.
        if (ClientUtil.mc.screen != null) return;
        // This is the native GLFW window handle that the handlers use to query raw key state.
        long window = ClientUtil.mc.getWindow().getWindow();
        ConfigStore.getRegisteredFileKeys().forEach(key ->
                ConfigStore.getHandler(key).tickTriggerKeybinds(window, PREVIOUS_STATES)
        );
    }

    //Scans all config files for keys missing language entries
    //every time the language changes and only in dev env
    private static void checkTranslations() {
        if (!FlexConfigServices.PLATFORM.isDevelopmentEnvironment()) return;
        //skip until the language files are loaded
        if (!I18n.exists("menu.singleplayer"))
            return;

        String language = ClientUtil.mc.getLanguageManager().getSelected();
        // The scan runs once per language, and again only after the player switches to a different
        // one.
        if (language.equals(scannedLanguage)) return;
        scannedLanguage = language;

        ConfigStore.getRegisteredFileKeys().forEach(
                key -> TranslationChecker.check(ConfigStore.getRootConfigNode(key))
        );
        TranslationChecker.checkExternalSources();
    }

    private static void watchConfigFiles() {
        // 1.0 s
        if (++watchTicks % ConfigWatchService.INTERVAL_TICKS != 0) return;

        // Files open in a ConfigScreen are handed to poll as the set being edited; with no config
        // screen open the set is empty.
        Set<FileKey> editing = ClientUtil.mc.screen instanceof ConfigScreen<?, ?> screen
                ? screen.editedFiles() : Set.of();

        for (FileKey key : ConfigWatchService.poll(editing, ConfigType.CLIENT, ConfigType.COMMON)) {
            ConfigStore.getHandler(key).reloadAndCopy();
            // Locks for a key are reapplied only after its handler has reloaded.
            ClientLockManager.reapply(key);
        }
    }

    public static void onLoggingOut() {
        // The cache is cleared first; it unloads each synced server handler before the locks are
        // cleared and restart changes are applied.
        ClientServerConfigCache.clear();
        ClientLockManager.clear();
        ConfigStore.applyWorldRestart();
    }
}
