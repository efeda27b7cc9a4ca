// Stand-in for net.minecraft.network.chat.ComponentContents, not the real interface: the own text of a
// component, before its siblings.
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
    <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style);
}
