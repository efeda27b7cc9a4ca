// Stand-in for net.minecraft.network.chat.Component, not the real interface: own contents, a style and
// sibling components, walked in order with styles inherited.
package net.minecraft.network.chat;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.Nullable;

public interface Component extends FormattedText {
    Style getStyle();

    ComponentContents getContents();

    List<Component> getSiblings();

    static MutableComponent literal(String text) {
        return MutableComponent.create(new PlainTextContents(text));
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, null, args));
    }

    /** SRG name of {@link #literal}. */
    static MutableComponent m_237113_(String text) {
        return literal(text);
    }

    /** SRG name of {@link #translatable}. */
    static MutableComponent m_237110_(String key, Object... args) {
        return translatable(key, args);
    }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, fallback, args));
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** Same contents, style and siblings, as a new mutable component. */
    default MutableComponent copy() {
        MutableComponent copy = MutableComponent.create(getContents()).setStyle(getStyle());
        getSiblings().forEach(copy::append);
        return copy;
    }

    /** Own contents under this style (over the parent's), then each sibling under it. */
    @Override
    default <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style style = getStyle().applyTo(parent);
        Optional<T> result = getContents().visit(consumer, style);
        if (result.isPresent()) return result;
        for (Component sibling : getSiblings()) {
            result = sibling.visit(consumer, style);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    /** The code points with their resolved styles, left to right (no bidirectional reordering). */
    default FormattedCharSequence getVisualOrderText() {
        return sink -> {
            int[] index = {0};
            return visit((style, text) -> {
                for (int i = 0; i < text.length(); ) {
                    int codePoint = text.codePointAt(i);
                    if (!sink.accept(index[0]++, style, codePoint)) return Optional.of(Boolean.FALSE);
                    i += Character.charCount(codePoint);
                }
                return Optional.<Boolean>empty();
            }, Style.EMPTY).isEmpty();
        };
    }
}
