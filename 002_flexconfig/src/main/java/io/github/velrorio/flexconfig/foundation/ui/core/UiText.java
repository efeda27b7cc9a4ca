/*
 * Describes text without platform types as a tree of records: literal strings, translation keys
 * with arguments, wrapped native values, and two-part composites, each with a style. Strings and
 * widths come from the engine installed in UiTexts, so results depend on which engine is active.
 */
package io.github.velrorio.flexconfig.foundation.ui.core;

import org.jetbrains.annotations.Nullable;

public sealed interface UiText
        permits UiText.Literal, UiText.Translatable, UiText.Native, UiText.Composite {

    static UiText empty() {
        return literal("");
    }

    static UiText literal(String text) {
        return new Literal(text, UiStyle.EMPTY);
    }

    static UiText translatable(@com.demonwav.mcdev.annotations.Translatable(foldMethod = true) String key, Object... args) {
        return new Translatable(key, null, args, UiStyle.EMPTY);
    }

    static UiText translatableWithFallback(String fallback,
            @com.demonwav.mcdev.annotations.Translatable(foldMethod = true) String key, Object... args) {
        return new Translatable(key, fallback, args, UiStyle.EMPTY);
    }

    static UiText nativeText(Object value) {
        return new Native(value, UiStyle.EMPTY);
    }

    /**
     * Null passes through as null, and anything else is wrapped as native text.
     */
    static @Nullable UiText from(@Nullable Object component) {
        return component == null ? null : nativeText(component);
    }

    UiStyle style();

    /**
     * Returns the same instance, since withStyle and append build new objects rather than changing
     * this one.
     */
    default UiText copy() {
        return this;
    }

    /**
     * The composite starts with an empty style of its own, and each side keeps its own style.
     */
    default UiText append(UiText sibling) {
        return new Composite(this, sibling, UiStyle.EMPTY);
    }

    default UiText append(String text) {
        return append(literal(text));
    }

    /**
     * Merges extra over the current style, with extra winning where it is set, and rebuilds the
     * same variant with the result.
     */
    default UiText withStyle(UiStyle extra) {
        UiStyle merged = style().merge(extra);
        return switch (this) {
            case Literal t -> new Literal(t.text(), merged);
            case Translatable t -> new Translatable(t.key(), t.fallback(), t.args(), merged);
            case Native t -> new Native(t.value(), merged);
            case Composite t -> new Composite(t.left(), t.right(), merged);
        };
    }

    /**
     * Swaps the content for a literal string but keeps this text's style, so a translatable or
     * composite text becomes a plain literal.
     */
    default UiText replaceText(String content) {
        return new Literal(content, style());
    }

    default String getString() {
        return UiTexts.engine().getString(this);
    }

    default int width() {
        return UiTexts.engine().width(this);
    }

    default boolean isEmpty() {
        return getString().isEmpty();
    }

    record Literal(String text, UiStyle style) implements UiText {
    }

    record Translatable(String key, @Nullable String fallback, Object[] args, UiStyle style) implements UiText {
    }

    record Native(Object value, UiStyle style) implements UiText {
    }

    record Composite(UiText left, UiText right, UiStyle style) implements UiText {
    }
}
