/*
 * Groups child nodes under a title and icon and forwards every config operation to them in build
 * order. Children are fixed when build copies the builder's list, so later builder calls do not
 * change a built node. isActiveValue and validate fold the children's answers, while resetToActive
 * and writeEditingToConfig apply to each child in turn.
 */
package io.github.velrorio.flexconfig.foundation.tree;

import io.github.velrorio.flexconfig.api.CategoryIcon;
import io.github.velrorio.flexconfig.foundation.FieldValidators;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

/**
 * A titled group of nodes: a tab at the top level, a section below it. Each operation runs over
 * the children in order.
 */
public class CategoryConfigNode extends ConfigNode {
    private final UiText title;
    private final CategoryIcon icon;
    private final List<ConfigNode> children;

    private CategoryConfigNode(Builder builder) {
        this.title = builder.title;
        this.icon = builder.icon;
        // An immutable copy, so getChildren never exposes a list that can be changed.
        this.children = List.copyOf(builder.children);
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<ConfigNode> getChildren() {
        return children;
    }

    public CategoryIcon getIcon() {
        return icon;
    }

    @Override
    public UiText getTitle() {
        return title;
    }

    /**
     * Categories carry no description of their own, so their section header has no tooltip.
     */
    public @Nullable UiText getTooltip() {
        return null;
    }

    @Override
    public boolean isActiveValue(Object config) {
        for (ConfigNode child : children) {
            // Stops at the first child that differs; a category with no children counts as active.
            if (!child.isActiveValue(config)) return false;
        }
        return true;
    }

    @Override
    public void resetToActive(Object config) {
        children.forEach(child -> child.resetToActive(config));
    }

    @Override
    public @Nullable UiText validate(Object config) {
        ArrayList<UiText> errors = new ArrayList<>();
        for (ConfigNode child : children) {
            UiText error = child.validate(config);
            if (error != null) errors.add(error);
        }
        // A child category's MULTIPLE_ERRORS counts as one error here. One nested group with many
        // errors and nothing else still yields MULTIPLE_ERRORS, while a single error anywhere
        // surfaces as its own message.
        return FieldValidators.combine(errors);
    }

    @Override
    public void writeEditingToConfig(Object config) {
        children.forEach(child -> child.writeEditingToConfig(config));
    }

    public static class Builder {
        /**
         * Defaults used when the title or icon is never set.
         */
        private UiText title = UiText.empty();
        private CategoryIcon icon = CategoryIcon.NONE;
        private final List<ConfigNode> children = new ArrayList<>();

        public Builder title(UiText title) {
            this.title = title;
            return this;
        }

        public Builder icon(CategoryIcon icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Adds a value node set up by {@code value} on a fresh value builder.
         */
        public Builder value(Consumer<ValueConfigNode.Builder> value) {
            ValueConfigNode.Builder builder = ValueConfigNode.builder();
            value.accept(builder);
            // The value node is built as soon as the consumer returns, so the consumer must set
            // everything the node needs.
            return child(builder.build());
        }

        public Builder child(ConfigNode child) {
            children.add(child);
            return this;
        }

        public CategoryConfigNode build() {
            return new CategoryConfigNode(this);
        }
    }
}
