/*
 * Holds one process-wide text engine and forwards every call to it. Until install is given a
 * non-null engine, a built-in fallback answers with rough rules: translation keys are shown as is,
 * each character is six pixels wide and lines are nine pixels tall.
 */
package io.github.velrorio.flexconfig.foundation.ui.core;

import java.util.ArrayList;
import java.util.List;

public final class UiTexts {
    private static UiTextEngine engine = Fallback.INSTANCE;

    /**
     * A null engine is ignored and the current one stays in place; a later install replaces an
     * earlier one.
     */
    public static void install(UiTextEngine engine) {
        if (engine != null) {
            UiTexts.engine = engine;
        }
    }

    public static UiTextEngine engine() {
        return engine;
    }

    public static int width(UiText text) {
        return engine.width(text);
    }

    public static int width(String text) {
        return engine.width(text);
    }

    public static int lineHeight() {
        return engine.lineHeight();
    }

    public static String trim(String text, int maxWidth) {
        return engine.trim(text, maxWidth);
    }

    public static List<UiText> split(UiText text, int maxWidth) {
        return engine.split(text, maxWidth);
    }

    private enum Fallback implements UiTextEngine {
        INSTANCE;

        /**
         * Flattens the tree by concatenating left before right, without resolving keys or
         * arguments.
         */
        private static String string(UiText text) {
            return switch (text) {
                case UiText.Literal literal -> literal.text();
                case UiText.Translatable translatable -> translatable.key();
                case UiText.Native nativeText -> String.valueOf(nativeText.value());
                case UiText.Composite composite -> string(composite.left()) + string(composite.right());
            };
        }

        @Override
        public String getString(UiText text) {
            return string(text);
        }

        @Override
        public int width(UiText text) {
            return width(getString(text));
        }

        @Override
        public int width(String text) {
            return text.length() * 6;
        }

        @Override
        public int lineHeight() {
            return 9;
        }

        @Override
        public String trim(String text, int maxWidth) {
            // Keeps as many characters as fit at six pixels each, so a maxWidth of 20 keeps 3
            // characters and a negative width keeps none.
            int max = Math.max(0, maxWidth / 6);
            return text.length() <= max ? text : text.substring(0, max);
        }

        @Override
        public List<UiText> split(UiText text, int maxWidth) {
            // Breaks only at newlines and ignores maxWidth. The limit of -1 keeps trailing empty
            // lines, so "a\n" gives two lines, and the lines carry no style.
            String value = getString(text);
            if (value.isEmpty()) {
                return List.of();
            }
            ArrayList<UiText> lines = new ArrayList<>();
            for (String line : value.split("\n", -1)) {
                lines.add(UiText.literal(line));
            }
            return lines;
        }
    }
}
