// Stand-in for net.minecraft.network.chat.FormattedText, not the real interface: text that can be walked as
// styled pieces.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    /** Walks the styled pieces under a parent style; a non-empty result from the consumer stops the walk. */
    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style);

    /** The plain text, styles dropped. */
    default String getString() {
        StringBuilder out = new StringBuilder();
        visit((style, text) -> {
            out.append(text);
            return Optional.empty();
        }, Style.EMPTY);
        return out.toString();
    }

    @FunctionalInterface
    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }
}
