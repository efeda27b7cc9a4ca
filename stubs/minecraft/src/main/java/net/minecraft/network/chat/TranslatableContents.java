// Stand-in for net.minecraft.network.chat.contents.TranslatableContents (kept beside Component here), not the
// real class: a translation key with its fallback and arguments, resolved against the loaded language on each walk.
package net.minecraft.network.chat;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.resources.language.ClientLanguage;

import org.jetbrains.annotations.Nullable;

public final class TranslatableContents implements ComponentContents {
    /** %s, %1$s and %% are the placeholders a translation may hold. */
    private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    private final String key;
    private final @Nullable String fallback;
    private final Object[] args;

    public TranslatableContents(String key, @Nullable String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    /**
     * The translation, else the fallback, else the key; each placeholder is replaced by its argument, a
     * component argument keeping its own style. A malformed translation shows the key.
     */
    @Override
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        ClientLanguage language = ClientLanguage.getInstance();
        String template = language.has(key) ? language.getOrDefault(key) : fallback != null ? fallback : key;
        // Shows the key when the template is malformed, whereas the real class shows the looked-up
        // template text itself; the template is also parsed again on every walk, where the real
        // one caches the parts per language.
        if (!valid(template)) return consumer.accept(style, key);
        Matcher matcher = PLACEHOLDER.matcher(template);
        int position = 0;
        int nextArg = 0;
        while (matcher.find()) {
            if (matcher.start() > position) {
                Optional<T> result = consumer.accept(style, template.substring(position, matcher.start()));
                if (result.isPresent()) return result;
            }
            position = matcher.end();
            if (matcher.group(2).equals("%")) {
                Optional<T> result = consumer.accept(style, "%");
                if (result.isPresent()) return result;
                continue;
            }
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : nextArg++;
            Object arg = args[index];
            Optional<T> result = arg instanceof Component component ? component.visit(consumer, style)
                    : consumer.accept(style, String.valueOf(arg));
            if (result.isPresent()) return result;
        }
        return position < template.length() ? consumer.accept(style, template.substring(position)) : Optional.empty();
    }

    /** Every placeholder is %s or %% and names an argument that exists. */
    private boolean valid(String template) {
        Matcher matcher = PLACEHOLDER.matcher(template);
        int nextArg = 0;
        while (matcher.find()) {
            String kind = matcher.group(2);
            if (kind.equals("%")) continue;
            if (!kind.equals("s")) return false;
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : nextArg++;
            if (index < 0 || index >= args.length) return false;
        }
        return true;
    }
}
