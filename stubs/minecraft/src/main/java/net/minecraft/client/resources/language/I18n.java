// Stand-in for net.minecraft.client.resources.language.I18n, not the real class: lookups in the loaded language.
package net.minecraft.client.resources.language;

import java.util.IllegalFormatException;

public final class I18n {
    public static boolean exists(String key) {
        return ClientLanguage.getInstance().has(key);
    }

    /** The translation (the key when missing) formatted with the arguments. */
    public static String get(String key, Object... args) {
        String format = ClientLanguage.getInstance().getOrDefault(key);
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + format;
        }
    }

    /** SRG name of {@link #exists(String)}. */
    public static boolean m_118936_(String key) {
        return exists(key);
    }

    /** SRG name of {@link #get(String, Object...)}. */
    public static String m_118938_(String key, Object... args) {
        return get(key, args);
    }
}
