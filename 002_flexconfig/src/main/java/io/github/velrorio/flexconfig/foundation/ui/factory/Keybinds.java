/*
 * Static holder for one KeybindSupport. install rejects null and replaces any earlier instance,
 * and support() throws IllegalStateException until install has run.
 */
package io.github.velrorio.flexconfig.foundation.ui.factory;

import java.util.Objects;

public class Keybinds {
    private static KeybindSupport support;
    public static void install(KeybindSupport support) { Keybinds.support = Objects.requireNonNull(support, "KeybindSupport"); }
    public static KeybindSupport support() { if (support == null) throw new IllegalStateException("KeybindSupport is not installed"); return support; }
}
