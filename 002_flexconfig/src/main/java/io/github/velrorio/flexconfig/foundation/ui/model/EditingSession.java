/*
 * Ties a config handler to its config tree and config object for one screen. begin runs once and
 * resets the tree's editing state to the active config. Edits stay in the tree until save or
 * writeEditingToConfig copies them into the config. Lock changes stay pending in ClientLockManager
 * until a successful save flushes them or resetAll clears them. A snapshot of trigger keybinds,
 * taken at begin and after each successful save, is what resetAll, restoreTriggerKeybinds and
 * isActiveValue compare against or restore.
 */
package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.api.ConfigType;
import io.github.velrorio.flexconfig.api.FileKey;
import io.github.velrorio.flexconfig.api.RestartType;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.foundation.ConfigStore;
import io.github.velrorio.flexconfig.foundation.client.ClientLockManager;
import io.github.velrorio.flexconfig.foundation.tree.CategoryConfigNode;
import io.github.velrorio.flexconfig.foundation.tree.RootConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.factory.Keybinds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * 单个配置屏幕使用的后端和后端编辑镜像。
 */
public class EditingSession<C, V> {

    private final ConfigHandler<C, V> handler;
    /**
     * The tree and config object are fetched once, so the session keeps working on the same
     * instances.
     */
    private final RootConfigNode root;
    private final C config;

    @Nullable
    private CategoryConfigNode keybindCategory;
    /**
     * Remains empty until begin takes the first snapshot.
     */
    private Map<String, String> savedTriggerKeybinds = Map.of();
    private boolean initialized;

    public EditingSession(ConfigHandler<C, V> handler) {
        this.handler = handler;
        this.root = handler.getConfigTree();
        this.config = handler.getConfig();
    }

    public ConfigHandler<C, V> handler() {
        return handler;
    }

    public RootConfigNode root() {
        return root;
    }

    public C config() {
        return config;
    }

    @Nullable
    public CategoryConfigNode keybindCategory() {
        return keybindCategory;
    }

    /**
     * 打开会话时初始化 pending lock 状态和可编辑树状态。
     *
     * <p>该方法幂等，避免同一个 session 被多个 UI 层重复打开时反复清空 pending。</p>
     */
    public void begin() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Pending locks are cleared and keybinds captured before the tree is reset to the active
        // config.
        ClientLockManager.clearPendingLocks();
        captureTriggerKeybinds();
        root.resetToActive(config);
    }

    /**
     * 构建快捷键选项树，并把它同步到编辑镜像。
     */
    public void buildKeybindCategory() {
        CategoryConfigNode built = Keybinds.support().buildCategory(root.modId());
        // When keybind support builds no category, any earlier keybind category is dropped.
        if (built == null) {
            keybindCategory = null;
            return;
        }
        // The category is reset to the active config before it is published, so it never appears
        // without editing state.
        built.resetToActive(config);
        keybindCategory = built;
    }

    /**
     * @return 文件分类，加上存在快捷键分类时的最后一项
     */
    public List<CategoryConfigNode> categories() {
        List<CategoryConfigNode> categories = new ArrayList<>(root.categories());
        if (keybindCategory != null) {
            categories.add(keybindCategory);
        }
        return categories;
    }

    public boolean editable() {
        // Non-server configs are always editable; server configs are editable only when
        // Keybinds.support reports a singleplayer server.
        return handler.getType() != ConfigType.SERVER || Keybinds.support().singleplayerServer();
    }

    public boolean lockable() {
        return ConfigStore.isLockable(new FileKey(root.modId(), root.fileName()));
    }

    @Nullable
    public UiText validate() {
        // Root errors are reported first, and the keybind category is validated only when the root
        // passes.
        UiText error = root.validate(config);
        if (error != null) {
            return error;
        }
        return keybindCategory == null ? null : keybindCategory.validate(config);
    }

    public void writeEditingToConfig() {
        root.writeEditingToConfig(config);
        if (keybindCategory != null) {
            keybindCategory.writeEditingToConfig(config);
        }
    }

    @Nullable
    public RestartType restartType() {
        return root.restartType(config);
    }

    /**
     * 将对应的编辑写入提交到活动配置。
     *
     * @return handler 保存成功返回 {@code true}
     */
    public boolean save() {
        // Editing state is written and keybind options saved before the handler saves. If the
        // handler fails, pending locks stay pending and the keybind snapshot is not updated.
        writeEditingToConfig();
        Keybinds.support().saveOptions();
        if (!handler.save(config)) {
            return false;
        }
        ClientLockManager.flushPendingLocks();
        captureTriggerKeybinds();
        return true;
    }

    /**
     * Saves the config as it stands, without writing editing state, flushing locks or taking a new
     * snapshot.
     */
    public void saveByKeybind() {
        if (editable()) {
            handler.save(config);
        }
    }

    public void resetAll() {
        root.resetToActive(config);
        if (keybindCategory != null) {
            keybindCategory.resetToActive(config);
        }
        // Trigger keybinds go back to the snapshot from opening or the last successful save.
        handler.restoreTriggerKeybinds(savedTriggerKeybinds);
        ClientLockManager.clearPendingLocks();
    }

    /**
     * 恢复本次打开界面时捕获的触发器快捷键快照。
     */
    public void restoreTriggerKeybinds() {
        handler.restoreTriggerKeybinds(savedTriggerKeybinds);
    }

    /**
     * 仅在没有待定锁，且 root、keybind 和触发器快捷键都匹配活动配置时返回 true。
     *
     * @return 当前会话是否没有需要保存的普通值、锁或快捷键改动
     */
    public boolean isActiveValue() {
        if (ClientLockManager.hasPendingLocks()) {
            return false;
        }
        if (!root.isActiveValue(config)) {
            return false;
        }
        if (keybindCategory != null && !keybindCategory.isActiveValue(config)) {
            return false;
        }
        // Map equality compares entries only, so the snapshot's LinkedHashMap order does not
        // affect the result.
        return savedTriggerKeybinds.equals(handler.getAllTriggerKeybinds());
    }

    private void captureTriggerKeybinds() {
        // The snapshot is copied into a new map, so later changes to the map the handler returned
        // do not alter it.
        savedTriggerKeybinds = new LinkedHashMap<>(handler.getAllTriggerKeybinds());
    }
}
