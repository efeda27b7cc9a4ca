// Stand-in for net.minecraft.network.chat.MutableComponent, not the real class: a component whose style and
// siblings can change.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    public static MutableComponent create(ComponentContents contents) {
        return new MutableComponent(contents);
    }

    @Override
    public ComponentContents getContents() {
        return contents;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    /** Sets the given attributes over the current style; the ones it leaves unset stay. */
    public MutableComponent withStyle(Style style) {
        this.style = style.applyTo(this.style);
        return this;
    }

    /** withStyle(ChatFormatting): sets the formatting's colour. */
    public MutableComponent m_130940_(ChatFormatting format) {
        // Takes only the colour, unlike the game, where a format such as BOLD sets that attribute
        // and RESET clears the whole style.
        return withStyle(Style.EMPTY.withColor(format.getColor()));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** SRG name of {@link #append}. */
    public MutableComponent m_7220_(Component sibling) {
        return append(sibling);
    }

    @Override
    public String toString() {
        return getString();
    }
}
