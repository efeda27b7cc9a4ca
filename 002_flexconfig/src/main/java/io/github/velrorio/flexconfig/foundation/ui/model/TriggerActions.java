/*
 * Cycles boolean and enum config values from a trigger: create hands out a runnable only for
 * supported nodes, and toggle derives the next value from the active config, stores it as the
 * node's editing value, writes that into the config object, saves it through the handler and
 * reports the change to the local player. The editing value must be set before
 * writeEditingToConfig so the new value is what gets written.
 */
package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.api.ConfigTranslationKeys;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.foundation.client.ClientUtil;
import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiStyle;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;

import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.Nullable;

public class TriggerActions {
    @Nullable
    public static Runnable create(ValueConfigNode node, ConfigHandler<?, ?> handler) {
        // Returning null for unsupported types lets callers skip binding a trigger.
        return supports(node) ? () -> toggle(node, handler) : null;
    }

    public static boolean supports(ValueConfigNode node) {
        return node.getValueType() == Boolean.class || node.getValueType().isEnum();
    }

    public static void toggle(ValueConfigNode node, ConfigHandler<?, ?> handler) {
        // Read-only handlers leave the config unchanged and show no feedback.
        if (!handler.isEditable()) return;
        ConfigHandler<Object, Object> typed = handler.cast();
        Object config = typed.getConfig();
        Object next = nextValue(node, config);
        if (next == null) return;
        node.setEditingValue(next);
        node.writeEditingToConfig(config);
        typed.save(config);
        feedback(node, next, typed.getModId());
    }

    @Nullable
    private static Object nextValue(ValueConfigNode node, Object config) {
        Class<?> type = node.getValueType();
        Object current = node.getActiveValue(config);
        if (type == Boolean.class) {
            // A null or false value becomes true, and true becomes false.
            return !Boolean.TRUE.equals(current);
        }
        Object[] constants = type.getEnumConstants();
        if (constants == null || constants.length == 0) return null;
        // A current value that is not an enum, such as null, gives -1, so the first constant is
        // picked; with three constants, ordinal 2 wraps to (2+1)%3 = 0.
        int ordinal = current instanceof Enum<?> value ? value.ordinal() : -1;
        return constants[(ordinal + 1) % constants.length];
    }

    private static void feedback(ValueConfigNode node, Object value, String modId) {
        LocalPlayer player = ClientUtil.mc.f_91074_;
        // Without a player the message is skipped, though the value was already saved.
        if (player == null) return;
        UiText title = node.getTitle().withStyle(UiStyle.WHITE);
        UiText label;
        if (value instanceof Boolean bool) {
            label = (bool ? Translation.ON_LABEL : Translation.OFF_LABEL).copy()
                    .withStyle(bool ? UiStyle.GREEN : UiStyle.RED);
        } else if (value instanceof Enum<?> constant) {
            label = UiText.translatable(ConfigTranslationKeys.enumValue(modId, constant))
                    .withStyle(UiStyle.BOLD);
        } else {
            // Other value types produce no message.
            return;
        }
        player.m_5661_(Translation.toComponent(title.append(": ").append(label)), true);
    }
}
