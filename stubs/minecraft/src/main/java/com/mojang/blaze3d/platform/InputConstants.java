// Stand-in for com.mojang.blaze3d.platform.InputConstants, not the real class: key identities and names, and
// the held-key state that the stand-in KeyboardHandler records (no GLFW call is made).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntFunction;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

public final class InputConstants {
    private static final Map<Integer, String> KEY_NAMES = new HashMap<>();
    private static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();

    static {
        String[] named = {"32 space", "39 apostrophe", "44 comma", "45 minus", "46 period", "47 slash",
                "59 semicolon", "61 equal", "91 left.bracket", "92 backslash", "93 right.bracket", "96 grave.accent",
                "256 escape", "257 enter", "258 tab", "259 backspace", "260 insert", "261 delete", "262 right",
                "263 left", "264 down", "265 up", "266 page.up", "267 page.down", "268 home", "269 end",
                "280 caps.lock", "281 scroll.lock", "282 num.lock", "283 print.screen", "284 pause",
                "330 keypad.decimal", "331 keypad.divide", "332 keypad.multiply", "333 keypad.subtract",
                "334 keypad.add", "335 keypad.enter", "336 keypad.equal", "340 left.shift", "341 left.control",
                "342 left.alt", "343 left.win", "344 right.shift", "345 right.control", "346 right.alt",
                "347 right.win", "348 menu"};
        for (String entry : named) {
            int space = entry.indexOf(' ');
            KEY_NAMES.put(Integer.parseInt(entry.substring(0, space)), entry.substring(space + 1));
        }
        for (int c = '0'; c <= '9'; c++) KEY_NAMES.put(c, String.valueOf((char) c));
        for (int c = 'A'; c <= 'Z'; c++) KEY_NAMES.put(c, String.valueOf((char) (c + 32)));
        for (int f = 1; f <= 25; f++) KEY_NAMES.put(289 + f, "f" + f);
        for (int k = 0; k <= 9; k++) KEY_NAMES.put(320 + k, "keypad." + k);
    }

    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    /** Whether the key is held in the window (the handle is not checked: there is one window). */
    public static boolean isKeyDown(long window, int key) {
        // Only keys passed through KeyboardHandler.keyPress or setKeyDown count as held; the game
        // asks GLFW for the key's state in that window.
        return HELD.contains(key);
    }

    /** SRG name of {@link #isKeyDown(long, int)}. */
    public static boolean m_84830_(long window, int key) {
        return isKeyDown(window, key);
    }

    /** Stand-in convenience: records a key as held or released (what GLFW tracks in the real game). */
    public static void setKeyDown(int key, boolean down) {
        if (down) HELD.add(key);
        else HELD.remove(key);
    }

    public enum Type {
        KEYSYM("key.keyboard", code -> code == -1 ? "unknown"
                : KEY_NAMES.getOrDefault(code, String.valueOf(code))),
        SCANCODE("scancode", String::valueOf),
        MOUSE("key.mouse", code -> switch (code) {
            case 0 -> "left";
            case 1 -> "right";
            case 2 -> "middle";
            default -> String.valueOf(code + 1);
        });

        private final String prefix;
        private final IntFunction<String> suffix;
        private final Map<Integer, Key> keys = new ConcurrentHashMap<>();

        Type(String prefix, IntFunction<String> suffix) {
            this.prefix = prefix;
            this.suffix = suffix;
        }

        /** The one Key for this code, made on first use. */
        public Key getOrCreate(int code) {
            Key key = keys.get(code);
            if (key != null) return key;
            // named outside computeIfAbsent: naming may initialize InputConstants, which makes UNKNOWN here
            String name = prefix + "." + suffix.apply(code);
            return keys.computeIfAbsent(code, c -> new Key(name, this, c));
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        private Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        /**
         * Printable keyboard keys show their character; other keys their translated name (else the name's words,
         * "key.keyboard.left.shift" giving "Left Shift"), and a mouse button without one its number.
         */
        public Component getDisplayName() {
            // The game asks GLFW for the key's name on the player's keyboard layout; this stub
            // always gives the fixed character of the code, so 87 shows W on any layout.
            if (type == Type.KEYSYM && value > 32 && value < 128 && KEY_NAMES.containsKey(value)) {
                return Component.literal(String.valueOf((char) value));
            }
            if (type == Type.MOUSE && !I18n.exists(name)) {
                return Component.translatable("key.mouse", value + 1);
            }
            StringBuilder words = new StringBuilder();
            for (String word : name.substring(type.prefix.length() + 1).split("\\.")) {
                if (!words.isEmpty()) words.append(' ');
                words.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            return Component.translatableWithFallback(name, words.toString());
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Key key && key.type == type && key.value == value;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, value);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
