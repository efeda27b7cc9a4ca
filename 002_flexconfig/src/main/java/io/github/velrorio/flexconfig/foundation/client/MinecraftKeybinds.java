/*
 * Bridges the library's platform-neutral EntryKeybind to Minecraft's InputConstants.Key and GLFW
 * input. Loading the class registers a KeybindRow editor and a value adapter for Key, so Key-typed
 * config values are edited as keybinds and stored as binding text. key converts an EntryKeybind to
 * a Key, dropping modifiers, and fromRaw converts back with no modifiers. Capture and pressed
 * checks read live modifier state from the game window. buildCategory exposes a mod's vanilla key
 * mappings as config values that read and write the mappings directly.
 */
package io.github.velrorio.flexconfig.foundation.client;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.velrorio.flexconfig.api.registration.ConfigValueAdapter;
import io.github.velrorio.flexconfig.api.registration.ConfigValueRegistry;
import io.github.velrorio.flexconfig.foundation.tree.CategoryConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.factory.EntryKeybind;
import io.github.velrorio.flexconfig.foundation.ui.factory.KeybindState;
import io.github.velrorio.flexconfig.foundation.ui.factory.KeybindSupport;
import io.github.velrorio.flexconfig.foundation.ui.model.RowTypeRegistry;
import io.github.velrorio.flexconfig.foundation.ui.row.KeybindRow;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public final class MinecraftKeybinds implements KeybindSupport {
    /**
     * The static block below runs after this field is set, and the adapter's methods also route
     * through this instance.
     */
    public static final MinecraftKeybinds INSTANCE = new MinecraftKeybinds();

    static {
        RowTypeRegistry.register(InputConstants.Key.class, KeybindRow::new);
        // Key values are stored as their binding text ("75", "mouse:1"), as trigger keybinds are.
        ConfigValueRegistry.register(InputConstants.Key.class, new KeyAdapter());
    }

    /**
     * encode and format produce the same text. Because fromRaw always yields modifier flags of 0,
     * a stored Key never carries modifiers.
     */
    private static final class KeyAdapter implements ConfigValueAdapter<InputConstants.Key> {
        @Override
        public Object encode(InputConstants.Key value) {
            return INSTANCE.fromRaw(value).serialize();
        }

        @Override
        public InputConstants.Key decode(Class<?> fieldType, Object stored) {
            // A stored value that is not a String, including null, decodes to null instead of a
            // key.
            return stored instanceof String text ? parse(fieldType, text) : null;
        }

        @Override
        public String format(Class<?> fieldType, InputConstants.Key value) {
            return INSTANCE.fromRaw(value).serialize();
        }

        @Override
        public InputConstants.Key parse(Class<?> fieldType, String text) {
            // Unreadable text gives UNBOUND, which is the unknown key.
            return key(EntryKeybind.deserialize(text));
        }
    }

    private static InputConstants.Key key(EntryKeybind keybind) {
        // The switch is exhaustive with no default, so adding a constant to EntryKeybind.Type
        // fails compilation until it is mapped here and in fromRaw.
        InputConstants.Type type = switch (keybind.type()) {
            case KEYSYM -> InputConstants.Type.KEYSYM;
            case SCANCODE -> InputConstants.Type.SCANCODE;
            case MOUSE -> InputConstants.Type.MOUSE;
        };
        return type.getOrCreate(keybind.code());
    }

    @Override
    public UiText displayName(EntryKeybind keybind) {
        // The base name comes from the Key alone. Modifiers are added as a prefix in a fixed order
        // of Ctrl, Shift, Alt, so flags for Shift and Control on K display as "Ctrl+Shift+K".
        UiText text = UiText.nativeText(key(keybind).getDisplayName());
        if (keybind.modifierFlags() != 0) {
            UiText prefix = UiText.empty();
            if ((keybind.modifierFlags() & GLFW.GLFW_MOD_CONTROL) != 0)
                prefix = prefix.append("Ctrl+");
            if ((keybind.modifierFlags() & GLFW.GLFW_MOD_SHIFT) != 0)
                prefix = prefix.append("Shift+");
            if ((keybind.modifierFlags() & GLFW.GLFW_MOD_ALT) != 0)
                prefix = prefix.append("Alt+");
            text = prefix.append(text);
        }
        // Unbound and bound keybinds get different colours from KeybindState.
        return text.withStyle(keybind.isUnbound() ? KeybindState.UNBOUND.color() : KeybindState.BOUND.color());
    }

    @Override
    public @Nullable UiText displayValue(Object value) {
        if (value instanceof InputConstants.Key key) {
            try {
                return UiText.nativeText(key.getDisplayName());
            } catch (RuntimeException ignored) {
                return UiText.translatable(key.getName());
            }
        }
        // Values that are not Keys return null.
        return null;
    }

    @Override
    public EntryKeybind fromRaw(Object key) {
        if (key instanceof InputConstants.Key raw) {
            return new EntryKeybind(switch (raw.getType()) {
                case KEYSYM -> EntryKeybind.Type.KEYSYM;
                case SCANCODE -> EntryKeybind.Type.SCANCODE;
                case MOUSE -> EntryKeybind.Type.MOUSE;
            }, raw.getValue(), 0);
        }
        // Anything that is not a Key, null included, maps to UNBOUND.
        return EntryKeybind.UNBOUND;
    }

    @Override
    public Object rawKey(EntryKeybind keybind) {
        return key(keybind);
    }

    @Override
    public Object unboundRawKey() {
        return InputConstants.UNKNOWN;
    }

    @Override
    public EntryKeybind captureKey(int keyCode) {
        // Modifiers held on the window at the moment of capture become part of the binding.
        return new EntryKeybind(EntryKeybind.Type.KEYSYM, keyCode, activeModifiers());
    }

    @Override
    public EntryKeybind captureMouse(int button) {
        return new EntryKeybind(EntryKeybind.Type.MOUSE, button, activeModifiers());
    }

    @Override
    public boolean isModifier(int keyCode) {
        return keyCode == GLFW.GLFW_KEY_LEFT_SHIFT || keyCode == GLFW.GLFW_KEY_RIGHT_SHIFT
                || keyCode == GLFW.GLFW_KEY_LEFT_CONTROL || keyCode == GLFW.GLFW_KEY_RIGHT_CONTROL
                || keyCode == GLFW.GLFW_KEY_LEFT_ALT || keyCode == GLFW.GLFW_KEY_RIGHT_ALT;
    }

    @Override
    public boolean isPressed(long window, EntryKeybind keybind) {
        if (keybind.isUnbound()) return false;
        InputConstants.Key raw = key(keybind);
        boolean pressed = switch (keybind.type()) {
            // KEYSYM and SCANCODE bindings are both checked through isKeyDown with the stored
            // code, while mouse buttons are checked through GLFW's button state.
            case KEYSYM, SCANCODE -> InputConstants.isKeyDown(window, raw.getValue());
            case MOUSE -> GLFW.glfwGetMouseButton(window, raw.getValue()) == GLFW.GLFW_PRESS;
        };
        if (!pressed) return false;
        // A binding without modifiers fires only while no shift, control or alt key is held, so a
        // plain K does not fire on Ctrl+K. Bindings with modifiers check only the required ones:
        // Ctrl+K still fires while Shift is also held.
        if (keybind.modifierFlags() == 0) return !isAnyModifierDown(window);
        if ((keybind.modifierFlags() & GLFW.GLFW_MOD_SHIFT) != 0 && !shiftDown(window)) return false;
        if ((keybind.modifierFlags() & GLFW.GLFW_MOD_CONTROL) != 0 && !controlDown(window)) return false;
        return (keybind.modifierFlags() & GLFW.GLFW_MOD_ALT) == 0 || altDown(window);
    }

    //names of vanilla mappings bound to the same physical key as this one
    @Override
    public List<UiText> registeredUsages(EntryKeybind keybind) {
        // Both sides are compared through physicalKey.
        EntryKeybind physical = keybind.physicalKey();
        ArrayList<UiText> usages = new ArrayList<>();
        for (KeyMapping mapping : ClientUtil.mc.options.keyMappings) {
            InputConstants.Key raw = ClientUtil.boundKey(mapping);
            // Mappings bound to UNKNOWN are skipped, so an unbound keybind never lists every
            // unbound vanilla mapping.
            if (!raw.equals(InputConstants.UNKNOWN) && fromRaw(raw).physicalKey().equals(physical))
                usages.add(UiText.translatable(mapping.getName()));
        }
        return usages;
    }

    @Override
    public @Nullable CategoryConfigNode buildCategory(String modId) {
        ArrayList<KeyMapping> modMappings = new ArrayList<>();
        for (KeyMapping mapping : ClientUtil.mc.options.keyMappings) {
            // A mapping belongs to the mod when its category is exactly "key.categories." plus the
            // mod id; for example, mod id examplemod matches "key.categories.examplemod".
            if (mapping.getCategory().equals("key.categories." + modId)) modMappings.add(mapping);
        }
        // A mod with no matching mappings gets no keybind category at all.
        if (modMappings.isEmpty()) return null;

        CategoryConfigNode.Builder builder = CategoryConfigNode.builder().title(Translation.KEYBINDS_LABEL);
        // Each value lives at "keybinds." plus the mapping name. It ignores the config argument,
        // reading the mapping's current bound key and writing straight back into the KeyMapping,
        // and it has no restart type.
        modMappings.forEach(mapping -> builder.value(value -> value.valueType(InputConstants.Key.class)
                .name(mapping.getName())
                .path("keybinds." + mapping.getName())
                .title(UiText.translatable(mapping.getName()))
                .defaultValue(mapping.getDefaultKey())
                .valueReader(config -> ClientUtil.boundKey(mapping))
                .valueWriter((config, valueKey) -> mapping.setKey((InputConstants.Key) valueKey))
                .restartType(null)));
        return builder.build();
    }

    @Override
    public void saveOptions() {
        ClientUtil.mc.options.save();
    }

    @Override
    public boolean singleplayerServer() {
        return ClientUtil.mc.hasSingleplayerServer();
    }

    private static int activeModifiers() {
        // Reads the shift, control and alt state from the main client window at call time; either
        // the left or the right key counts.
        long window = ClientUtil.mc.getWindow().getWindow();
        int flags = 0;
        if (shiftDown(window)) flags |= GLFW.GLFW_MOD_SHIFT;
        if (controlDown(window)) flags |= GLFW.GLFW_MOD_CONTROL;
        if (altDown(window)) flags |= GLFW.GLFW_MOD_ALT;
        return flags;
    }

    private static boolean shiftDown(long window) {
        return InputConstants.isKeyDown(window, GLFW.GLFW_KEY_LEFT_SHIFT)
                || InputConstants.isKeyDown(window, GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    private static boolean controlDown(long window) {
        return InputConstants.isKeyDown(window, GLFW.GLFW_KEY_LEFT_CONTROL)
                || InputConstants.isKeyDown(window, GLFW.GLFW_KEY_RIGHT_CONTROL);
    }

    private static boolean altDown(long window) {
        return InputConstants.isKeyDown(window, GLFW.GLFW_KEY_LEFT_ALT)
                || InputConstants.isKeyDown(window, GLFW.GLFW_KEY_RIGHT_ALT);
    }

    private static boolean isAnyModifierDown(long window) {
        return shiftDown(window) || controlDown(window) || altDown(window);
    }
}
