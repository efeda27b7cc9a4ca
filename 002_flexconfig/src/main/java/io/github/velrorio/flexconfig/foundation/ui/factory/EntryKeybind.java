package io.github.velrorio.flexconfig.foundation.ui.factory;

import io.github.velrorio.flexconfig.foundation.ui.core.UiText;

/// Serializable key binding
///
/// See [Keybinds#support()] for concrete representation of this class
///
/// @param type Kind of key code that this binding represents
/// @param code Integer ID of the key code
/// @param modifierFlags Modifier keys (shift, control, alt) that only constitute the binding when pressed with the main key
public record EntryKeybind(Type type, int code, int modifierFlags) {
    /**
     * These are bit flags combined with OR. For example, CONTROL|ALT is 6.
     */
    public static final int NONE = 0, SHIFT = 1, CONTROL = 2, ALT = 4;
    public static final EntryKeybind UNBOUND = new EntryKeybind(Type.KEYSYM, -1, NONE);

    /// Parse config binding string
    public static EntryKeybind deserialize(String str) {
        if (str == null || str.isEmpty()) {
            return UNBOUND;
        } else {
            // The last "+" part is the key code and every earlier part is a modifier. Example:
            // "c+s+scan:42" gives SHIFT|CONTROL with SCANCODE 42.
            String[] parts = str.split("\\+");
            String codeStr = parts[parts.length - 1];
            int flags = 0;
            for (int i = 0; i < parts.length - 1; i++) {
                String modifier = parts[i]
                        .toLowerCase();
                flags |= switch (modifier) {
                    case "shift", "s" -> SHIFT;
                    case "control", "ctrl", "c" -> CONTROL;
                    case "alt", "a" -> ALT;
                    // Unknown modifier names add no flag and are otherwise ignored.
                    default -> NONE;
                };
            }
            try {
                Type type = Type.KEYSYM;
                // Type prefixes are matched case-sensitively, and only on the code part.
                if (codeStr.startsWith("mouse:")) {
                    type = Type.MOUSE;
                    codeStr = codeStr.substring(6);
                } else if (codeStr.startsWith("scan:")) {
                    type = Type.SCANCODE;
                    codeStr = codeStr.substring(5);
                }
                int code = Integer.parseInt(codeStr);
                return new EntryKeybind(type, code, flags);
            } catch (NumberFormatException e) {
                return UNBOUND;
            }
        }
    }

    public boolean isUnbound() {
        // Only KEYSYM with -1 counts as unbound. "mouse:-1" is a bound mouse code.
        return type == Type.KEYSYM && code == -1;
    }

    /// @return Binding ignoring modifier keys for conflict checking
    public EntryKeybind physicalKey() {
        // Returns the same instance when there are no modifiers.
        return modifierFlags == NONE ? this : new EntryKeybind(type, code, NONE);
    }

    /// Translate to localized [UiText]
    public UiText getDisplayName() {
        return Keybinds.support().displayName(this);
    }

    /// Convert to config binding string
    public String serialize() {
        if (isUnbound()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            // Modifiers are always written in c, s, a order, whatever order they were parsed in.
            // Example: CONTROL|ALT on MOUSE 1 gives "c+a+mouse:1", which deserializes back to the
            // same binding.
            if ((modifierFlags & CONTROL) != 0) sb.append("c+");
            if ((modifierFlags & SHIFT) != 0) sb.append("s+");
            if ((modifierFlags & ALT) != 0) sb.append("a+");
            String typePrefix = switch (type) {
                case MOUSE -> "mouse:";
                case SCANCODE -> "scan:";
                default -> "";
            };
            sb.append(typePrefix).append(code);
            return sb.toString();
        }
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
