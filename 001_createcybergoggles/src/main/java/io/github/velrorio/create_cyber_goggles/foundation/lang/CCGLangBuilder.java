/*
 * Collects text pieces into one component and adds it to a goggle tooltip. Every appender adds to
 * the same root component and returns this, so the calls chain, and forGoggles comes last. Unit
 * and label keys go through translate, so they share the namespace given to the constructor.
 */
package io.github.velrorio.create_cyber_goggles.foundation.lang;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.fluids.FluidStack;

/**
 * Builds one line piece by piece; each piece keeps its own style, and {@link #style} styles the whole line.
 */
public class CCGLangBuilder {
    private final String namespace;
    /**
     * An empty root that gets the pieces appended to it, so a style set on the root reaches every
     * piece that has no style of its own.
     */
    private final MutableComponent component = Component.m_237113_("");

    public CCGLangBuilder(String namespace) {
        this.namespace = namespace;
    }

    /**
     * Appends the translation of namespace.key.
     */
    public CCGLangBuilder translate(String key, ChatFormatting style) {
        return add(Component.m_237110_(namespace + "." + key).m_130940_(style));
    }

    public CCGLangBuilder number(int value, ChatFormatting style) {
        return add(Component.m_237113_(String.valueOf(value)).m_130940_(style));
    }

    public CCGLangBuilder space() {
        return text(" ");
    }

    /**
     * A shorthand for the shared unit key for seconds.
     */
    public CCGLangBuilder seconds(ChatFormatting style) {
        return translate("generic.seconds", style);
    }

    public CCGLangBuilder text(String text) {
        return add(Component.m_237113_(text));
    }

    public CCGLangBuilder fluidName(FluidStack stack) {
        return add(stack.getDisplayName());
    }

    public CCGLangBuilder add(Component piece) {
        // Each piece is appended after the previous ones, so the order of the calls is the order
        // on the line.
        component.m_7220_(piece);
        return this;
    }

    public CCGLangBuilder style(ChatFormatting style) {
        component.m_130940_(style);
        return this;
    }

    /**
     * Adds the line to a goggle tooltip, indented under the panel's title as goggle lines are.
     */
    public void forGoggles(List<? super MutableComponent> tooltip) {
        tooltip.add(Component.m_237113_("    ").m_7220_(component));
    }
}
