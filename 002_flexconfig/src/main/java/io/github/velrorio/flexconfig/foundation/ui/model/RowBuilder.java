package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.foundation.tree.CategoryConfigNode;
import io.github.velrorio.flexconfig.foundation.tree.ConfigNode;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.row.ConfigRow;
import io.github.velrorio.flexconfig.foundation.ui.row.SectionRow;

import java.util.List;

/** Builds a {@link ConfigRow} list from a {@link CategoryConfigNode} tree. */
public class RowBuilder {
    /** Adds rows for every child of {@code root} into {@code out}, starting at depth 0. */
    public static void buildInto(RowContext ctx, CategoryConfigNode root, List<ConfigRow> out) {
        addChildren(ctx, root, 0, out);
    }

    /** Adds a single row tree for {@code child} at {@code depth}; delegates to the children loop for containers. */
    private static void addChild(RowContext ctx, ConfigNode child, int depth, List<ConfigRow> out) {
        // A node that is neither a value nor a category produces no row. A list-valued node
        // expands into several rows instead of the registry's single placeholder.
        if (child instanceof ValueConfigNode valueNode) {
            if (valueNode.getValueType() == List.class) {
                CollectionRows.append(ctx, valueNode, depth, out);
                return;
            }
            var row = RowTypeRegistry.create(ctx, valueNode);
            row.setDepth(depth);
            out.add(row);
        } else if (child instanceof CategoryConfigNode sub) {
            // The section header precedes its children, which are added one level deeper.
            out.add(new SectionRow(ctx, sub, depth));
            addChildren(ctx, sub, depth + 1, out);
        }
    }

    private static void addChildren(RowContext ctx, CategoryConfigNode category, int depth, List<ConfigRow> out) {
        for (ConfigNode child : category.getChildren()) addChild(ctx, child, depth, out);
    }

}
