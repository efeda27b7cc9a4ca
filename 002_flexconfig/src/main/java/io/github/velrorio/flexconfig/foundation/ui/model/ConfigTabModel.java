/*
 * Holds one category's flat rows, its scroll offset and cached status counters. build clears the
 * rows, refills them through RowBuilder and then calls refresh. The status methods only read the
 * counters, so they reflect the last refresh and not later edits.
 */
package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.foundation.tree.CategoryConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.row.ConfigRow;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;

/**
 * 扁平渲染模型中的一个分类标签页。标签页持有自己的滚动状态，并缓存脏状态来源的聚合结果。
 */
public class ConfigTabModel implements ConfigStatus {

    public final CategoryConfigNode node;
    public final UiText title;
    public final List<ConfigRow> rows = new ArrayList<>();
    /**
     * Scroll offset, kept between zero and content height minus viewport height by clampScroll.
     */
    public double scroll;

    /**
     * Counts of rows with unsaved changes and rows that differ from their default; ConfigUiModel
     * sums these across tabs.
     */
    public int changedCount;
    public int defaultChangedCount;
    private boolean error;

    public ConfigTabModel(CategoryConfigNode node) {
        this.node = node;
        this.title = node.getTitle();
    }

    /**
     * 从编辑中的 tree state 构建本页扁平 rows，并立即刷新聚合计数。
     *
     * @param ctx 后端提供的上下文
     */
    public void build(RowContext ctx) {
        rows.clear();
        RowBuilder.buildInto(ctx, node, rows);
        refresh();
    }

    /**
     * 刷新本页内所有 row 的显示状态和聚合状态。
     *
     * <p>先逐行刷新普通错误、脏状态和默认值状态，再重新计算同页快捷键冲突索引；随后对快捷键相关 row
     * 再刷新一次，避免它在冲突前先缓存过旧错误信息。</p>
     */
    public void refresh() {
        // The counters are reset first and then recomputed only in the second pass, after keybind
        // conflicts are known.
        error = false;
        changedCount = 0;
        defaultChangedCount = 0;
        for (ConfigRow row : rows) {
            row.refresh();
        }
        // 快捷键冲突是页内全局状态，rebuild 或 refresh 时都要重新扫描，不能依赖单行局部判断。
        KeybindConflictIndex.apply(rows);
        // Rows that are KeybindConflictAware are refreshed a second time after the conflict index
        // is applied; every row counts toward the totals.
        for (ConfigRow row : rows) {
            if (row instanceof KeybindConflictAware) {
                row.refresh();
            }
            if (row.hasError()) {
                error = true;
            }
            if (row.isChanged()) {
                changedCount++;
            }
            if (!row.isDefaultValue()) {
                defaultChangedCount++;
            }
        }
    }

    @Override
    public boolean hasError() {
        return error;
    }

    @Override
    public boolean isChanged() {
        return changedCount > 0;
    }

    @Override
    public boolean isDefaultValue() {
        return defaultChangedCount == 0;
    }

    /**
     * 计算给定内容区宽度下本页所有 row 堆叠后的总高度。
     *
     * @param contentWidth 内容区可用宽度
     * @return 总内容高度
     */
    public int contentHeight(int contentWidth) {
        int height = 0;
        for (ConfigRow row : rows) {
            height += row.heightFor(contentWidth);
        }
        return height;
    }

    /**
     * 在可视高度和宽度已知后 clamp 滚动偏移。
     *
     * @param viewportHeight 滚动容器可视高度
     * @param contentWidth 内容区宽度
     */
    public void clampScroll(int viewportHeight, int contentWidth) {
        // For example, content height 500 and viewport 200 give max 300; content 100 gives max 0,
        // which pins the scroll to the top.
        int max = Math.max(0, contentHeight(contentWidth) - viewportHeight);
        scroll = Mth.clamp(scroll, 0D, max);
    }
}
