/*
 * Keeps one config file and its live object in step. Values come in through load (the file, at
 * build, at server start or after an outside edit), applySynced (a server's table) and unload
 * (class defaults). Each goes through copyToLive, which sets live fields or holds restart options
 * in pendingRestart, and then through changed, which fires change handlers against the applied
 * snapshot. Values go out through save and write, which serialize a copy patched with pending
 * restart values and locked options, add the trigger keybinds table and write the TOML.
 * tickTriggerKeybinds polls the bindings kept in the same file.
 */
package io.github.velrorio.flexconfig.api.registration;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.mojang.logging.LogUtils;

import io.github.velrorio.flexconfig.api.ConfigType;
import io.github.velrorio.flexconfig.api.FileKey;
import io.github.velrorio.flexconfig.api.RestartType;
import io.github.velrorio.flexconfig.api.annotation.Config;
import io.github.velrorio.flexconfig.api.annotation.OnChange;
import io.github.velrorio.flexconfig.api.menu.Accent;
import io.github.velrorio.flexconfig.api.menu.MenuOptions;
import io.github.velrorio.flexconfig.foundation.ConfigNaming;
import io.github.velrorio.flexconfig.foundation.ConfigSerializer;
import io.github.velrorio.flexconfig.foundation.ConfigStore;
import io.github.velrorio.flexconfig.foundation.ConfigWatchService;
import io.github.velrorio.flexconfig.foundation.FieldAccess;
import io.github.velrorio.flexconfig.foundation.SerializationException;
import io.github.velrorio.flexconfig.foundation.client.ClientLockManager;
import io.github.velrorio.flexconfig.foundation.client.ClientUtil;
import io.github.velrorio.flexconfig.foundation.tree.IndexedValueNode;
import io.github.velrorio.flexconfig.foundation.tree.RootConfigNode;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.factory.EntryKeybind;
import io.github.velrorio.flexconfig.foundation.ui.factory.Keybinds;
import io.github.velrorio.flexconfig.foundation.ui.model.TriggerActions;
import io.github.velrorio.flexconfig.platform.FlexConfigServices;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Owns one config file: the live config object, its tree and its TOML file, plus the trigger
 * keybinds kept in the same file. Values read from disk or received from a server are copied into
 * the live object, which stays the same instance for the whole session, since mods keep it in
 * fields.
 *
 * @param <C> the config class
 * @param <V> the stored form of the config: a night-config table for the TOML files
 */
public class ConfigHandler<C, V> {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Table of the file that holds the trigger keybinds, option path to binding text.
     */
    private static final String TRIGGER_KEYBINDS = "triggerKeybinds";

    private final Class<C> configClass;
    private final String modId;
    private final ConfigType type;
    private final String fileName;
    /**
     * The live object returned by getConfig; loads copy values into its fields and never replace
     * it.
     */
    private final C config;
    private final ConfigSerializer<C> serializer;
    private final RootConfigNode configTree;
    private final Accent accent;
    private final MenuOptions menuOptions;
    private final boolean lockable;
    private final @Nullable ConfigLoadListener<C> loadListener;
    private final @Nullable ConfigSaveListener<C> saveListener;
    private final @Nullable ConfigValidator<C> validator;
    private final Map<ValueConfigNode, ConfigChangeHandler> changeHandlers = new LinkedHashMap<>();
    /**
     * Values of restart options read from an edited file; they reach the live object at the
     * restart (a world restart when the world is left, a game restart at the next start).
     */
    private final Map<ValueConfigNode, Object> pendingRestart = new LinkedHashMap<>();
    /**
     * Option path to binding text, read from and written to the triggerKeybinds table; a path may
     * carry an element index, as in collection[2].
     */
    private final Map<String, String> triggerKeybinds = new LinkedHashMap<>();
    /**
     * Actions registered by rows, keyed like triggerKeybinds; never written, and a firing binding
     * with no entry here gets an action built from the tree.
     */
    private final Map<String, Runnable> triggerActions = new HashMap<>();
    /**
     * The server whose world holds a SERVER file; null elsewhere.
     */
    private @Nullable MinecraftServer server;
    /**
     * Copy of the live object as last loaded or saved; change handlers compare against it.
     */
    private C applied;

    private ConfigHandler(Builder<C, V> builder, Config annotation) {
        this.configClass = builder.configClass;
        this.modId = annotation.value();
        this.type = annotation.type();
        // With no builder name the name is derived from mod id and type, e.g. flexconfig with
        // SERVER gives flexconfig-server.toml.
        this.fileName = ConfigNaming.fileName(modId, type, builder.fileName);
        this.config = newConfig();
        this.serializer = new ConfigSerializer<>(configClass);
        // The tree is built on a second fresh instance, not on the live object.
        this.configTree = RootConfigNode.build(modId, fileName, configClass, newConfig());
        this.accent = builder.accent;
        this.menuOptions = builder.menuOptions;
        this.lockable = builder.lockable;
        this.loadListener = builder.loadListener;
        this.saveListener = builder.saveListener;
        this.validator = builder.validator;
        for (ValueConfigNode node : configTree.valueNodes()) {
            // Nodes without a backing field have no annotation to read and get no handler.
            OnChange onChange = node.getField() == null ? null : node.getField().getAnnotation(OnChange.class);
            if (onChange == null) continue;
            Object handler = FieldAccess.newInstance(onChange.value());
            if (handler == null) {
                throw new IllegalStateException("Cannot create change handler %s".formatted(onChange.value().getName()));
            }
            // A class that does not implement ConfigChangeHandler fails here with
            // ClassCastException, at build time.
            changeHandlers.put(node, (ConfigChangeHandler) handler);
        }
        // Until the first load the snapshot holds the class defaults; a deep copy keeps later
        // changes to the live object out of it.
        this.applied = FieldAccess.deepCopy(config);
    }

    /**
     * V is fixed to CommentedConfig here, which is what applySynced casts the synced value back
     * to.
     */
    public static <C> Builder<C, CommentedConfig> builder(Class<C> configClass) {
        return new Builder<>(configClass);
    }

    /**
     * newInstance signals failure with null, turned into an exception so no handler holds a null
     * object.
     */
    private C newConfig() {
        Object instance = FieldAccess.newInstance(configClass);
        if (instance == null) {
            throw new IllegalStateException("Cannot create config %s".formatted(configClass.getName()));
        }
        return configClass.cast(instance);
    }

    public String getModId() {
        return modId;
    }

    public ConfigType getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public Class<C> getConfigClass() {
        return configClass;
    }

    public C getConfig() {
        return config;
    }

    public RootConfigNode getConfigTree() {
        return configTree;
    }

    public ConfigSerializer<C> getSerializer() {
        return serializer;
    }

    /**
     * Where the file is now: a SERVER file moves into the world while a server runs.
     */
    public Path getPath() {
        // Depends on the server set by loadFromDisk and cleared by unload, so the path can change
        // during a session.
        return ConfigNaming.resolve(type, fileName, server);
    }

    public boolean isLockable() {
        return lockable;
    }

    /**
     * A SERVER config is editable only where its file is, with the world's server in this game.
     */
    public boolean isEditable() {
        // Example: a SERVER handler before loadFromDisk(server), or after unload, is not editable;
        // CLIENT and COMMON always are.
        return type != ConfigType.SERVER || server != null;
    }

    public Accent getAccent() {
        return accent;
    }

    public MenuOptions getMenuOptions() {
        return menuOptions;
    }

    /**
     * Unchecked: nothing is converted, so the caller must name the handler's real types or fail
     * later at a cast.
     */
    @SuppressWarnings("unchecked")
    public <A, B> ConfigHandler<A, B> cast() {
        return (ConfigHandler<A, B>) this;
    }

    /**
     * A new key per call, pairing mod id with file name; locks, the store and the watch service
     * are looked up by it.
     */
    private FileKey fileKey() {
        return new FileKey(modId, fileName);
    }

    /**
     * Checks and writes {@code config}. Nothing is written when a value fails its field checks, the
     * validator gives a reason, or the save listener declines.
     *
     * @return whether the file was written
     */
    public boolean save(C config) {
        for (ValueConfigNode node : configTree.valueNodes()) {
            // Checks run on the given object, which may be an edited copy rather than the live
            // one; the first invalid option stops the save.
            UiText error = node.validateValue(node.getActiveValue(config));
            if (error != null) {
                LOGGER.warn("Config '{}' not saved: '{}' is invalid: {}", fileName, node.getPath(), error.getString());
                return false;
            }
        }
        String reason = validator == null ? null : validator.validate(config);
        if (reason != null) {
            LOGGER.warn("Config '{}' not saved: {}", fileName, reason);
            return false;
        }
        // Each step runs only if the earlier ones passed, so the save listener never sees a config
        // that failed validation.
        if (saveListener != null && !saveListener.onSave(config)) return false;
        if (!write(config)) return false;
        // changed compares the live object, not the saved argument, against applied, then
        // refreshes applied; handlers fire only after a successful write.
        changed(true);
        return true;
    }

    /**
     * Reads the file again after an edit outside the game, into the same live object. Options
     * that need a restart wait for it.
     */
    public void reloadAndCopy() {
        load(true, true);
    }

    /**
     * Reads the file where it now lives; a SERVER config reads the world's file of
     * {@code server}. A missing file is written with the current values.
     */
    public void loadFromDisk(@Nullable MinecraftServer server) {
        // Set before loading, because getPath reads it to find the world's file.
        this.server = server;
        load(true, false);
    }

    /**
     * Drops the values of a world or a server: back to the class defaults.
     */
    public void unload() {
        server = null;
        // Cleared first so values waiting for a restart are dropped with the world rather than
        // written later.
        pendingRestart.clear();
        // Copying a fresh instance resets every option, with handlers fired for each that held a
        // non-default value.
        copyToLive(newConfig(), true, false);
    }

    /**
     * Applies the world-restart values waiting since the file was edited; called when the world
     * is left.
     */
    public void applyWorldRestart() {
        // removeIf applies each WORLD entry as it removes it, while GAME entries stay pending.
        // Example: pending a=5 (WORLD) and b=3 (GAME) sets a to 5 and keeps only b.
        boolean any = pendingRestart.entrySet().removeIf(entry -> {
            if (entry.getKey().getRestartType() != RestartType.WORLD) return false;
            entry.getKey().setActiveValue(config, entry.getValue());
            return true;
        });
        if (!any) return;
        configTree.resetToActive(config);
        changed(true);
    }

    /**
     * Takes the values a server sent for its SERVER config, without touching the local file.
     */
    public void applySynced(V synced) {
        C loaded;
        try {
            // Deserialized onto class defaults, so a key the server did not send resets that
            // option locally.
            loaded = serializer.deserializeFrom((CommentedConfig) synced);
        } catch (SerializationException e) {
            LOGGER.error("Failed to apply synced config '{}'", fileName, e);
            return;
        }
        // No deferral: restart options take the server's values at once.
        copyToLive(loaded, true, false);
    }

    private void load(boolean notify, boolean deferRestart) {
        Path path = getPath();
        boolean complete = false;
        // A missing file skips to the write below with complete still false.
        if (Files.exists(path)) {
            CommentedConfig table;
            // Read into a fresh instance first, so a file that fails validation leaves the live
            // object untouched.
            C loaded = newConfig();
            try {
                table = serializer.read(path);
                // readInto reads only keys named after fields, so the triggerKeybinds table is
                // ignored here and read separately below.
                complete = ConfigSerializer.readInto(table, loaded);
            } catch (SerializationException | RuntimeException e) {
                // A file that does not parse is left as it is, for the player to mend.
                LOGGER.error("Failed to read config file '{}'", path, e);
                return;
            }
            String reason = validator == null ? null : validator.validate(loaded);
            if (reason != null) {
                LOGGER.warn("Config file '{}' is invalid, keeping the current values: {}", path, reason);
                // Returning here also skips the load listener and any rewrite, so the rejected
                // file stays as it is.
                return;
            }
            copyToLive(loaded, notify, deferRestart);
            // Keybinds are refreshed only from a file that was read and accepted; on any early
            // return they keep their previous entries.
            readTriggerKeybinds(table);
        }
        // A missing key or a skipped value is written back, so the file always lists every option.
        if (loadListener != null && loadListener.onLoad(config)) complete = false;
        // Both branches end with markCurrent, directly or inside a successful write.
        if (!complete) {
            write(config);
        } else {
            ConfigWatchService.markCurrent(fileKey());
        }
    }

    private void copyToLive(C source, boolean notify, boolean deferRestart) {
        for (ValueConfigNode node : configTree.valueNodes()) {
            Object value = node.getActiveValue(source);
            // An option edited back to its live value also drops any pending restart value for it.
            if (ValueConfigNode.sameValue(value, node.getActiveValue(config))) {
                pendingRestart.remove(node);
                continue;
            }
            // Example: during reloadAndCopy a GAME option changed on disk from 8 to 12 stays 8 in
            // the live object, with 12 held in pendingRestart.
            if (deferRestart && node.getRestartType() != null) {
                pendingRestart.put(node, value);
                continue;
            }
            pendingRestart.remove(node);
            node.setActiveValue(config, value);
        }
        // The tree is reset to the live values after all fields are set, so handlers then see the
        // whole new state.
        configTree.resetToActive(config);
        changed(notify);
    }

    /**
     * Calls the change handler of each option whose value differs from the last applied copy.
     */
    private void changed(boolean notify) {
        // notify false (the startup load) still falls through to refresh applied, so later
        // comparisons start from the loaded values.
        if (notify) {
            changeHandlers.forEach((node, handler) -> {
                Object before = node.getActiveValue(applied);
                Object after = node.getActiveValue(config);
                if (ValueConfigNode.sameValue(before, after)) return;
                // A failing handler is logged and the remaining handlers still run.
                try {
                    handler.onChange(before, after);
                } catch (RuntimeException e) {
                    LOGGER.error("Change handler of '{}' in '{}' failed", node.getPath(), fileName, e);
                }
            });
        }
        applied = FieldAccess.deepCopy(config);
    }

    private boolean write(C source) {
        // Restart values waiting from an edited file stay in the file unless the option has
        // been changed since.
        C written = source;
        // Continuing the example: live 8 and applied 8 still match, so 12 is written back; if the
        // player has since chosen 10, the live 10 differs from applied and 10 is written.
        if (!pendingRestart.isEmpty()) {
            // Copied so the live object keeps its values while the file gets the pending ones.
            written = FieldAccess.deepCopy(source);
            for (Map.Entry<ValueConfigNode, Object> entry : pendingRestart.entrySet()) {
                ValueConfigNode node = entry.getKey();
                if (ValueConfigNode.sameValue(node.getActiveValue(source), node.getActiveValue(applied))) {
                    node.setActiveValue(written, entry.getValue());
                }
            }
        }
        // Locked options keep the value the file holds, the player's own; what the server forces
        // stays only in the live object.
        List<ValueConfigNode> locked = configTree.valueNodes().stream()
                .filter(node -> ClientLockManager.isLocked(fileKey(), node.getPath())).toList();
        // Only when the file exists is there a player value to keep; otherwise the forced values
        // are written.
        if (!locked.isEmpty() && ConfigStore.isLockable(fileKey()) && Files.exists(getPath())) {
            try {
                C saved = serializer.deserializeFrom(serializer.read(getPath()));
                // Copies at most once: if the pending step already made a copy, that copy is
                // patched.
                if (written == source) written = FieldAccess.deepCopy(source);
                for (ValueConfigNode node : locked) node.setActiveValue(written, node.getActiveValue(saved));
            } catch (SerializationException e) {
                // On a read failure, written keeps the live values for the locked options.
                LOGGER.error("Failed to read config file '{}'", getPath(), e);
            }
        }
        CommentedConfig table = serializer.serialize(written);
        if (!triggerKeybinds.isEmpty()) {
            CommentedConfig keybinds = ConfigSerializer.inMemory();
            // Each path is set as a one-element key list, so dots in a path do not create nested
            // tables.
            triggerKeybinds.forEach((path, keybind) -> keybinds.set(List.of(path), keybind));
            table.set(List.of(TRIGGER_KEYBINDS), keybinds);
        }
        Path path = getPath();
        try {
            serializer.write(table, path);
        } catch (IOException e) {
            LOGGER.error("Failed to write config file '{}'", path, e);
            // A failed write returns false without markCurrent, and save then skips the change
            // handlers.
            return false;
        }
        ConfigWatchService.markCurrent(fileKey());
        return true;
    }

    private void readTriggerKeybinds(UnmodifiableConfig table) {
        // Cleared before reading, so bindings removed from the file are dropped.
        triggerKeybinds.clear();
        if (table.valueMap().get(TRIGGER_KEYBINDS) instanceof UnmodifiableConfig keybinds) {
            keybinds.valueMap().forEach((path, keybind) -> {
                // Non-text or empty values are skipped, matching setTriggerKeybind, where empty
                // means unbound.
                if (keybind instanceof String text && !text.isEmpty()) triggerKeybinds.put(path, text);
            });
        }
    }

    // ===== Trigger keybinds =====

    /**
     * The binding text of an option's trigger ({@link EntryKeybind#serialize()}), or null.
     */
    public @Nullable String getTriggerKeybind(String path) {
        return triggerKeybinds.get(path);
    }

    /**
     * A null or empty binding unbinds the trigger; a null action keeps the one registered before.
     * The binding is written with the next save.
     */
    public void setTriggerKeybind(String path, @Nullable String serialized, @Nullable Runnable action) {
        if (serialized == null || serialized.isEmpty()) {
            triggerKeybinds.remove(path);
        } else {
            triggerKeybinds.put(path, serialized);
        }
        if (action != null) triggerActions.put(path, action);
    }

    public Map<String, String> getAllTriggerKeybinds() {
        return Collections.unmodifiableMap(triggerKeybinds);
    }

    public void restoreTriggerKeybinds(Map<String, String> snapshot) {
        triggerKeybinds.clear();
        // Replaces the whole map; the entries are copied in, so later changes to snapshot do not
        // reach this handler.
        triggerKeybinds.putAll(snapshot);
    }

    /**
     * Element {@code removedIndex} of the collection is about to be removed: its bindings go, and
     * those of later elements move down one index.
     */
    public void shiftElementKeybinds(String collectionPath, int removedIndex) {
        // Example with collection list and removedIndex 1: list[0].x stays, list[1].x is dropped,
        // list[2].x becomes list[1].x.
        String prefix = collectionPath + "[";
        LinkedHashMap<String, String> shifted = new LinkedHashMap<>();
        triggerKeybinds.forEach((path, keybind) -> {
            int close = path.indexOf(']', prefix.length());
            // Paths outside the collection, without a closing bracket or with a non-numeric index
            // are kept unchanged.
            if (!path.startsWith(prefix) || close < 0) {
                shifted.put(path, keybind);
                return;
            }
            int index;
            try {
                index = Integer.parseInt(path.substring(prefix.length(), close));
            } catch (NumberFormatException e) {
                shifted.put(path, keybind);
                return;
            }
            if (index < removedIndex) shifted.put(path, keybind);
            else if (index > removedIndex) shifted.put(prefix + (index - 1) + path.substring(close), keybind);
        });
        restoreTriggerKeybinds(shifted);
        // The rows of the collection register their actions again when they are rebuilt.
        triggerActions.keySet().removeIf(path -> path.startsWith(prefix));
    }

    public void clearElementKeybinds(String collectionPath) {
        String prefix = collectionPath + "[";
        // Drops bindings and actions for every element at once, with no index shifting.
        triggerKeybinds.keySet().removeIf(path -> path.startsWith(prefix));
        triggerActions.keySet().removeIf(path -> path.startsWith(prefix));
    }

    /**
     * Fires each trigger whose binding went down since the last tick. {@code previousStates} is
     * shared by every file, so its keys name the file as well as the option.
     */
    public void tickTriggerKeybinds(long window, Map<String, Boolean> previousStates) {
        // Iterates a copy so an action that rebinds or unbinds triggers does not disturb the loop.
        for (Map.Entry<String, String> entry : List.copyOf(triggerKeybinds.entrySet())) {
            String path = entry.getKey();
            boolean pressed = Keybinds.support().isPressed(window, EntryKeybind.deserialize(entry.getValue()));
            // put returns the state of the previous tick: a press fires once, when was is null or
            // false and pressed is true; holding the key does nothing more.
            Boolean was = previousStates.put("%s:%s:%s".formatted(modId, fileName, path), pressed);
            if (!pressed || Boolean.TRUE.equals(was)) continue;
            Runnable action = triggerActions.get(path);
            // A built action is not stored, so it is built again on each press.
            if (action == null) {
                ValueConfigNode node = configTree.getValueNode(path);
                // Paths the tree does not hold directly, such as collection elements, are resolved
                // against the live config.
                if (node == null) node = IndexedValueNode.resolve(configTree, path, config);
                action = node == null ? null : TriggerActions.create(node, this);
            }
            if (action != null) action.run();
        }
    }

    public static class Builder<C, V> {
        private final Class<C> configClass;
        private @Nullable String fileName;
        /**
         * Defaults: Accent.DEFAULT, MenuOptions.NONE, not lockable, and no listeners or validator.
         */
        private Accent accent = Accent.DEFAULT;
        private MenuOptions menuOptions = MenuOptions.NONE;
        private boolean lockable;
        private @Nullable ConfigLoadListener<C> loadListener;
        private @Nullable ConfigSaveListener<C> saveListener;
        private @Nullable ConfigValidator<C> validator;

        private Builder(Class<C> configClass) {
            this.configClass = configClass;
        }

        /**
         * A file name instead of {@code <modid>-<type>.toml}; ".toml" is added when missing.
         */
        public Builder<C, V> fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder<C, V> accent(Accent accent) {
            this.accent = accent;
            return this;
        }

        public Builder<C, V> menuOptions(MenuOptions menuOptions) {
            this.menuOptions = menuOptions;
            return this;
        }

        /**
         * Lets server operators lock values of this CLIENT config for every player.
         */
        public Builder<C, V> lockable(boolean lockable) {
            this.lockable = lockable;
            return this;
        }

        public Builder<C, V> loadListener(ConfigLoadListener<C> loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public Builder<C, V> saveListener(ConfigSaveListener<C> saveListener) {
            this.saveListener = saveListener;
            return this;
        }

        public Builder<C, V> validator(ConfigValidator<C> validator) {
            this.validator = validator;
            return this;
        }

        /**
         * Registers the handler and, for CLIENT and COMMON configs, reads the file (written with
         * the defaults when missing). A SERVER config is read when a server starts.
         */
        public ConfigHandler<C, V> build() {
            // On the client, loading ClientUtil installs the keybind bridge with the adapter for key
            // values, which must be in place before the file is read.
            if (FlexConfigServices.PLATFORM.isClient()) Objects.requireNonNull(ClientUtil.mc, "Minecraft");
            // requireAnnotation supplies the mod id and type; the handler is registered before its
            // first read.
            ConfigHandler<C, V> handler = new ConfigHandler<>(this, ConfigStore.requireAnnotation(configClass));
            ConfigStore.register(handler);
            // The startup load passes notify false, so no change handler runs for values the file
            // brings; restart options also apply at once.
            if (handler.type != ConfigType.SERVER) handler.load(false, false);
            return handler;
        }
    }
}
