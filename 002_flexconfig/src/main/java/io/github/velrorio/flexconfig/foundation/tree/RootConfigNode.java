/*
 * Builds, by reflection over a config class, a tree of category and value nodes, and keeps three
 * indexes beside it: the tab list, a path-to-node map in declaration order, and every translation
 * key the tree needs. Only build creates a root. It fills these indexes and wraps all tabs in one
 * more category, so each of isActiveValue, resetToActive, validate and writeEditingToConfig
 * reaches every node through a single call. Each value node reads and writes its option by walking
 * a chain of fields from the config object, so the same tree works on whatever config instance is
 * passed.
 */
package io.github.velrorio.flexconfig.foundation.tree;

import io.github.velrorio.flexconfig.api.ConfigTranslationKeys;
import io.github.velrorio.flexconfig.api.RestartType;
import io.github.velrorio.flexconfig.api.annotation.Category;
import io.github.velrorio.flexconfig.api.annotation.RequiresRestart;
import io.github.velrorio.flexconfig.api.registration.ConfigCondition;
import io.github.velrorio.flexconfig.foundation.ElementType;
import io.github.velrorio.flexconfig.foundation.FieldAccess;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.platform.FlexConfigServices;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * The tree of one config file: a category per top-level {@code @Category} field (the tabs), a
 * section per nested one, and a value node per option. Option paths are the field names joined
 * with dots ("behavior.nested.deep"); option keys are {@code <mod>.config.option.<path>}.
 */
public class RootConfigNode {
    private final String modId;
    private final String fileName;
    private final UiText title;
    private final List<CategoryConfigNode> categories = new ArrayList<>();
    /**
     * Keyed by dotted option path; the LinkedHashMap keeps tree order, which valueNodes and
     * restartType iterate in.
     */
    private final Map<String, ValueConfigNode> values = new LinkedHashMap<>();
    /**
     * A key added twice is stored once, and keys keep the order in which they were first added.
     */
    private final Set<String> translationKeys = new LinkedHashSet<>();
    /**
     * The tabs as one category, which runs the editing operations over all of them.
     */
    private CategoryConfigNode tabs;

    /**
     * Private, so build is the only way in; build sets tabs before returning, and the editing
     * methods below depend on that.
     */
    private RootConfigNode(String modId, String fileName) {
        this.modId = modId;
        this.fileName = fileName;
        String name = FlexConfigServices.PLATFORM.modDisplayName(modId);
        // The display name titles both the root and the loose-options tab; an unknown mod id falls
        // back to the id itself.
        this.title = UiText.literal(name != null ? name : modId);
    }

    /**
     * Builds the tree of {@code configClass}. Defaults are read from {@code defaults}, a fresh
     * instance; fields whose condition fails get no node.
     */
    public static RootConfigNode build(String modId, String fileName, Class<?> configClass, Object defaults) {
        RootConfigNode root = new RootConfigNode(modId, fileName);
        // Options declared outside any category are gathered into a first tab named after the mod.
        CategoryConfigNode.Builder loose = CategoryConfigNode.builder().title(root.title);
        // Tracks whether any loose option was found, so an empty first tab is never added.
        boolean hasLoose = false;
        for (Field field : FieldAccess.collectOrderedFields(configClass)) {
            // A field whose condition fails is skipped entirely: it gets no node and no
            // translation keys.
            if (!ConfigCondition.evaluate(field)) continue;
            Category category = field.getAnnotation(Category.class);
            if (category == null) {
                // Loose fields sit directly on the config object, so the chain is empty and the
                // path is the bare field name. Their defaults come straight from the whole
                // defaults instance.
                root.addChild(loose, List.of(), "", field, defaults);
                hasLoose = true;
                continue;
            }
            // A top-level category gets a category key, not an option key, and its field starts
            // the chain and path for everything below it. Example: field behavior holding option
            // speed gives chain [behavior, speed] and path behavior.speed.
            String key = ConfigTranslationKeys.category(modId, field.getName());
            root.translationKeys.add(key);
            CategoryConfigNode.Builder tab = CategoryConfigNode.builder().title(UiText.translatable(key)).icon(category.icon());
            // Children read their defaults from the same field of the defaults instance; when that
            // field is null, every option below gets a null default.
            root.addChildren(tab, List.of(field), field.getName(), field.getType(), FieldAccess.getFieldValue(field, defaults));
            root.categories.add(tab.build());
        }
        // Inserted at index 0 after the loop, so the loose tab comes first even when categories
        // are declared before loose fields.
        if (hasLoose) root.categories.add(0, loose.build());
        // This wrapper has no title. It only lets the root's editing methods reach every tab
        // through one CategoryConfigNode.
        CategoryConfigNode.Builder tabs = CategoryConfigNode.builder();
        root.categories.forEach(tabs::child);
        root.tabs = tabs.build();
        return root;
    }

    /**
     * Applies the same condition filter as build to the fields of a nested class.
     */
    private void addChildren(CategoryConfigNode.Builder parent, List<Field> chain, String path, Class<?> type, @Nullable Object defaults) {
        for (Field field : FieldAccess.collectOrderedFields(type)) {
            if (ConfigCondition.evaluate(field)) addChild(parent, chain, path, field, defaults);
        }
    }

    /**
     * {@code chain} leads from the config object to the object that holds {@code field};
     * {@code defaults} is that object's default instance.
     */
    private void addChild(CategoryConfigNode.Builder parent, List<Field> chain, String parentPath, Field field, @Nullable Object defaults) {
        // Example: parentPath behavior.nested and field deep give behavior.nested.deep; a loose
        // field with an empty parentPath keeps just its own name.
        String path = parentPath.isEmpty() ? field.getName() : parentPath + "." + field.getName();
        String key = ConfigTranslationKeys.option(modId, path);
        // A fresh list per field, because the reader and writer lambdas below capture it and
        // sibling fields must not share one.
        ArrayList<Field> fieldChain = new ArrayList<>(chain);
        fieldChain.add(field);
        // Recorded for sections and values alike, since both use the option key as their title.
        translationKeys.add(key);
        Category category = field.getAnnotation(Category.class);
        // A nested category becomes a section titled by its option key. It gets no tooltip key and
        // no entry in values, and its default object stays null when the parent's default is null.
        if (category != null) {
            CategoryConfigNode.Builder section = CategoryConfigNode.builder().title(UiText.translatable(key)).icon(category.icon());
            addChildren(section, fieldChain, path, field.getType(), defaults == null ? null : FieldAccess.getFieldValue(field, defaults));
            parent.child(section.build());
            return;
        }
        RequiresRestart restart = field.getAnnotation(RequiresRestart.class);
        // The lambdas walk fieldChain on every call rather than holding the target object, so they
        // follow whichever config instance is passed and any holder object replaced since build.
        ValueConfigNode node = ValueConfigNode.forField(field, path, key, defaults)
                .restartType(restart == null ? null : restart.value())
                .valueReader(config -> read(fieldChain, config))
                .valueWriter((config, value) -> write(fieldChain, config, value))
                .build();
        parent.child(node);
        // Only value nodes are indexed by path; sections appear in the tree but not here.
        values.put(path, node);
        translationKeys.add(ConfigTranslationKeys.tooltip(key));
        // A fresh seen set per option, so an element class used by two options gets its keys under
        // each option's key.
        collectKeys(node.getValueType(), node.getElementType(), key, new HashSet<>());
    }

    /**
     * Keys of enum constants and of the objects a list holds, named the way the rows name them:
     * {@code <option key>.<SimpleClassName>} for an element object, then {@code .<field>} below it.
     */
    private void collectKeys(Class<?> type, @Nullable ElementType shape, String key, Set<Class<?>> seen) {
        // Enum constants are added before the shape check, so an enum option adds its labels even
        // when it has no element shape.
        if (type.isEnum()) {
            for (Object constant : type.getEnumConstants()) {
                translationKeys.add(ConfigTranslationKeys.enumValue(modId, (Enum<?>) constant));
            }
        }
        // No shape means a plain value: after any enum keys there is nothing left to collect.
        if (shape == null) return;
        Class<?> raw = shape.raw();
        // A collection or simple shape adds no key of its own; it recurses with raw and the nested
        // shape under the same key.
        if (shape.isCollection() || shape.isSimple()) {
            collectKeys(raw, shape.element(), key, seen);
            return;
        }
        // A class that holds a list of itself would otherwise recurse forever.
        if (!seen.add(raw)) return;
        // Example: option key K whose list holds class Foo with field bar adds K.Foo, then
        // K.Foo.bar and bar's tooltip key through collectFieldKeys.
        String elementKey = key + "." + raw.getSimpleName();
        translationKeys.add(elementKey);
        collectFieldKeys(raw, elementKey, seen);
    }

    /**
     * Nested categories extend the prefix without a tooltip key, and other fields get a tooltip
     * key and recurse through collectKeys. All of them share seen, so a cycle through nested lists
     * stops.
     */
    private void collectFieldKeys(Class<?> type, String prefix, Set<Class<?>> seen) {
        for (Field field : FieldAccess.collectOrderedFields(type)) {
            if (!ConfigCondition.evaluate(field)) continue;
            String key = prefix + "." + field.getName();
            translationKeys.add(key);
            if (field.isAnnotationPresent(Category.class)) {
                collectFieldKeys(field.getType(), key, seen);
            } else {
                translationKeys.add(ConfigTranslationKeys.tooltip(key));
                // boxed gives collectKeys the wrapper type of a primitive field.
                collectKeys(FieldAccess.boxed(field.getType()), FieldAccess.elementShape(field), key, seen);
            }
        }
    }

    /**
     * Arrays read as lists; a missing object on the way reads as null.
     */
    private static @Nullable Object read(List<Field> chain, @Nullable Object config) {
        // Example: chain [behavior, speed] reads config.behavior, then its speed; if
        // config.behavior is null the result is null instead of an exception.
        Object current = config;
        for (Field field : chain) {
            if (current == null) return null;
            current = FieldAccess.getFieldValue(field, current);
        }
        // The last field's declared type decides the conversion, so an array option always reaches
        // its node as a list, matching the List value type that forField gives it.
        return chain.get(chain.size() - 1).getType().isArray() ? FieldAccess.arrayToList(current) : current;
    }

    /**
     * A missing object on the way is created and stored, so the write lands in the config.
     */
    private static void write(List<Field> chain, @Nullable Object config, @Nullable Object value) {
        Object current = config;
        // Stops one short of the end: only the holder objects are walked here, and created when
        // missing.
        for (int i = 0; i < chain.size() - 1; i++) {
            // A null config, or a null reached before any holder could be created, means nothing
            // is written.
            if (current == null) return;
            Field field = chain.get(i);
            Object next = FieldAccess.getFieldValue(field, current);
            // A missing holder is replaced by a new instance of the field's declared type and
            // stored, so later reads through the same chain find it.
            if (next == null) {
                next = FieldAccess.newInstance(field.getType());
                FieldAccess.setFieldValue(field, current, next);
            }
            current = next;
        }
        if (current == null) return;
        Field field = chain.get(chain.size() - 1);
        // The reverse of read: a list is turned back into an array of the field's component type,
        // and any other value is stored as it is.
        if (field.getType().isArray() && value instanceof List<?> list) {
            value = FieldAccess.listToArray(field.getType().getComponentType(), list);
        }
        FieldAccess.setFieldValue(field, current, value);
    }

    public String modId() {
        return modId;
    }

    public String fileName() {
        return fileName;
    }

    public UiText getTitle() {
        return title;
    }

    public List<CategoryConfigNode> categories() {
        // A read-only view; only build fills the list.
        return Collections.unmodifiableList(categories);
    }

    /**
     * Only option paths; element paths with brackets resolve through IndexedValueNode.
     */
    public @Nullable ValueConfigNode getValueNode(String path) {
        // Takes a dotted option path such as behavior.nested.deep and gives null for any other
        // string.
        return values.get(path);
    }

    /**
     * Every option of the file, in tree order.
     */
    public Collection<ValueConfigNode> valueNodes() {
        return Collections.unmodifiableCollection(values.values());
    }

    public boolean isActiveValue(Object config) {
        return tabs.isActiveValue(config);
    }

    public void resetToActive(Object config) {
        tabs.resetToActive(config);
    }

    /**
     * The restart that saving the edits would need: GAME if any changed option needs one, else
     * WORLD if any needs that, else null.
     */
    public @Nullable RestartType restartType(Object config) {
        // Example: changed options needing WORLD and then GAME return GAME at once; if only WORLD
        // options changed, the result is WORLD; unchanged options and options without a restart
        // type are ignored.
        RestartType needed = null;
        for (ValueConfigNode node : values.values()) {
            // A node that was never edited counts as active, so untouched options never ask for a
            // restart.
            if (node.getRestartType() == null || node.isActiveValue(config)) continue;
            if (node.getRestartType() == RestartType.GAME) return RestartType.GAME;
            needed = node.getRestartType();
        }
        return needed;
    }

    /**
     * Every key the tree's titles, descriptions and enum labels use.
     */
    public Collection<String> translationKeys() {
        return Collections.unmodifiableSet(translationKeys);
    }

    public @Nullable UiText validate(Object config) {
        return tabs.validate(config);
    }

    public void writeEditingToConfig(Object config) {
        tabs.writeEditingToConfig(config);
    }
}
