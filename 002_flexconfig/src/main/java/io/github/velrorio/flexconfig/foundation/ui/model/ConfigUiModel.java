/*
 * Keeps one ConfigTabModel per category and the index of the active tab. build recreates every tab
 * and then restores the previous selection by node identity. The status methods aggregate the
 * counters cached by each tab's last refresh.
 */
package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.foundation.tree.CategoryConfigNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个标签页的主扁平 UI 模型。
 */
public class ConfigUiModel implements ConfigStatus {

    private final RowContext ctx;
    private final List<ConfigTabModel> tabs = new ArrayList<>();
    /**
     * Starts at 0; build and setActive keep it within the tab list whenever the list is not empty.
     */
    private int active;

    public ConfigUiModel(RowContext ctx) {
        this.ctx = ctx;
    }

    /**
     * 根据 RootConfigNode 中的分类构建所有标签页。
     *
     * <p>rebuild 如果能保留当前分类，优先保留；若原分类不见，会回到第一个分类。</p>
     *
     * @param categories 当前 tree state 暴露的分类列表
     */
    public void build(List<CategoryConfigNode> categories) {
        // The previous category is found by instance, so only the same node object keeps the
        // selection after a rebuild.
        CategoryConfigNode previousCategory = active < tabs.size() ? tabs.get(active).node : null;
        tabs.clear();
        for (CategoryConfigNode category : categories) {
            tabs.add(buildTab(category));
        }
        active = 0;
        if (previousCategory != null) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).node == previousCategory) {
                    active = i;
                    break;
                }
            }
        }
    }

    private ConfigTabModel buildTab(CategoryConfigNode category) {
        ConfigTabModel tab = new ConfigTabModel(category);
        tab.build(ctx);
        return tab;
    }

    public List<ConfigTabModel> tabs() {
        return tabs;
    }

    public int activeIndex() {
        return active;
    }

    public void setActive(int index) {
        if (index >= 0 && index < tabs.size()) {
            active = index;
        }
    }

    public ConfigTabModel activeTab() {
        // Returns null when there are no tabs.
        return tabs.isEmpty() ? null : tabs.get(active);
    }

    /**
     * 仅刷新显示状态的全局遍历。
     *
     * <p>普通值编辑优先走当前行的单行刷新；需要影响整屏多个行、且不能重建整个模型时才调用。</p>
     */
    public void refreshAll() {
        for (ConfigTabModel tab : tabs) {
            tab.refresh();
        }
    }

    /**
     * Rebuilds the rows of existing tabs from their existing category nodes, without changing the
     * tab list or the active index.
     */
    public void rebuildAll() {
        for (ConfigTabModel tab : tabs) {
            tab.build(ctx);
        }
    }

    @Override
    public boolean hasError() {
        // Stops at the first tab whose cached error flag is set.
        for (ConfigTabModel tab : tabs) {
            if (tab.hasError()) return true;
        }
        return false;
    }

    @Override
    public boolean isChanged() {
        return changedCount() > 0;
    }

    @Override
    public boolean isDefaultValue() {
        return defaultChangedCount() == 0;
    }

    /**
     * Sums the public per-tab counters, so the total is only as current as each tab's last
     * refresh.
     */
    public int changedCount() {
        int count = 0;
        for (ConfigTabModel tab : tabs) {
            count += tab.changedCount;
        }
        return count;
    }

    public int defaultChangedCount() {
        int count = 0;
        for (ConfigTabModel tab : tabs) {
            count += tab.defaultChangedCount;
        }
        return count;
    }
}
