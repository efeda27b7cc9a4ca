// Stand-in for net.minecraft.network.chat.contents.PlainTextContents (kept beside Component here), not the real
// class: literal text.
package net.minecraft.network.chat;

import java.util.Optional;

public record PlainTextContents(String text) implements ComponentContents {
    @Override
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        return text.isEmpty() ? Optional.empty() : consumer.accept(style, text);
    }
}
