/*
 * Translates the toolkit-neutral UiText tree into Minecraft chat Components and answers text
 * measurement and wrapping queries through the client font. Every text-taking method funnels
 * through the recursive component conversion, which maps each UiText variant and its UiStyle onto
 * Component and Style. Wrapping goes the other way: the font splits a Component into
 * FormattedCharSequence lines, and fromSequence rebuilds each line as a Component so it can travel
 * back as native UiText.
 */
package io.github.velrorio.flexconfig.foundation.client;

import io.github.velrorio.flexconfig.foundation.ui.core.UiStyle;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTextEngine;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTexts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public final class MinecraftTextEngine implements UiTextEngine {
    public static final MinecraftTextEngine INSTANCE = new MinecraftTextEngine();

    static {
        // Runs when the class is first initialized, so UiTexts only receives this engine once
        // something touches MinecraftTextEngine, for example reading INSTANCE.
        UiTexts.install(INSTANCE);
    }

    private static Component component(UiText text) {
        // The switch expression has no default branch, so every UiText variant must be handled
        // here; Composite recurses into both sides, so nested UiText trees become matching nested
        // Components.
        return switch (text) {
            case UiText.Literal literal ->
                    Component.literal(literal.text()).withStyle(style(literal.style()));
            case UiText.Translatable translatable -> {
                Object[] converted = args(translatable.args());
                // A null fallback selects the plain translatable form; otherwise the fallback text
                // is shown when the key has no translation.
                MutableComponent result = translatable.fallback() == null
                        ? Component.translatable(translatable.key(), converted)
                        : Component.translatableWithFallback(
                        translatable.key(), translatable.fallback(), converted);
                yield result.withStyle(style(translatable.style()));
            }
            case UiText.Native nativeText -> {
                Object value = nativeText.value();
                // Values that are already Components pass through; anything else is rendered as
                // its String.valueOf text, so a null value becomes the literal "null".
                Component result = value instanceof Component asComponent
                        ? asComponent : Component.literal(String.valueOf(value));
                // This is a reference check against the EMPTY instance, so an equal but distinct
                // empty UiStyle still goes through copy() and withStyle.
                yield nativeText.style() == UiStyle.EMPTY
                        ? result : result.copy().withStyle(style(nativeText.style()));
            }
            // The empty parent carries the composite style, and both halves are appended as its
            // children, left before right.
            case UiText.Composite composite ->
                    Component.empty().withStyle(style(composite.style()))
                            .append(component(composite.left()))
                            .append(component(composite.right()));
        };
    }

    public static Component toComponent(UiText text) {
        return component(text);
    }

    public static FormattedCharSequence toRenderable(UiText text) {
        return component(text).getVisualOrderText();
    }

    /**
     * Only non-null UiStyle fields are set, so an unset attribute stays unset rather than being
     * forced off; for example bold=false with every other field null yields EMPTY with only bold
     * explicitly false.
     */
    private static Style style(UiStyle style) {
        Style result = Style.EMPTY;
        if (style.color() != null) {
            result = result.withColor(style.color());
        }
        if (style.bold() != null) {
            result = result.withBold(style.bold());
        }
        if (style.italic() != null) {
            result = result.withItalic(style.italic());
        }
        if (style.underlined() != null) {
            result = result.withUnderlined(style.underlined());
        }
        if (style.strikethrough() != null) {
            result = result.withStrikethrough(style.strikethrough());
        }
        if (style.obfuscated() != null) {
            result = result.withObfuscated(style.obfuscated());
        }
        return result;
    }

    /**
     * Builds a new array so the caller's args stay untouched; UiText arguments become Components
     * so they keep their styling inside the translated string, and other values pass through
     * as-is.
     */
    private static Object[] args(Object[] args) {
        Object[] converted = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            converted[i] = args[i] instanceof UiText text ? component(text) : args[i];
        }
        return converted;
    }

    /**
     * Merges consecutive code points that share a style into one literal child; for example "ab"
     * in red followed by "c" in bold gives two children, "ab" red and "c" bold.
     */
    private static Component fromSequence(FormattedCharSequence sequence) {
        MutableComponent result = Component.empty();
        StringBuilder run = new StringBuilder();
        // A one-element array, because the lambda can only capture effectively final locals but
        // must replace the current run style.
        Style[] runStyle
                = new Style[]{Style.EMPTY};
        sequence.accept((index, style, codePoint) -> {
            if (!style.equals(runStyle[0])) {
                // Skips flushing an empty run, which happens when the very first code point
                // already has a non-empty style.
                if (!run.isEmpty()) {
                    result.append(Component.literal(run.toString()).withStyle(runStyle[0]));
                }
                run.setLength(0);
                runStyle[0] = style;
            }
            run.appendCodePoint(codePoint);
            // Returning true keeps the sequence visiting the remaining code points.
            return true;
        });
        // Flushes the last run, which the style-change check never emits on its own.
        if (!run.isEmpty()) {
            result.append(Component.literal(run.toString()).withStyle(runStyle[0]));
        }
        return result;
    }

    @Override
    public String getString(UiText text) {
        return component(text).getString();
    }

    @Override
    public int width(UiText text) {
        // These font-based methods need the client instance and its font to be available when they
        // run.
        return ClientUtil.mc.font.width(component(text));
    }

    @Override
    public int width(String text) {
        return ClientUtil.mc.font.width(text);
    }

    @Override
    public int lineHeight() {
        return ClientUtil.mc.font.lineHeight;
    }

    @Override
    public String trim(String text, int maxWidth) {
        return ClientUtil.mc.font.plainSubstrByWidth(text, maxWidth);
    }

    @Override
    public List<UiText> split(UiText text, int maxWidth) {
        // Each wrapped line goes back through fromSequence and is wrapped as native text, so
        // styling survives but the original UiText structure does not.
        List<FormattedCharSequence> lines
                = ClientUtil.mc.font.split(component(text), maxWidth);
        ArrayList<UiText> out = new ArrayList<>(lines.size());
        for (FormattedCharSequence line : lines) {
            out.add(UiText.nativeText(fromSequence(line)));
        }
        return out;
    }
}
