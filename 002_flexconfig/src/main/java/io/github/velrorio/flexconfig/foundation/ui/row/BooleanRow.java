/*
 * Boolean value row. A toggle edits the value, and a trigger button captures a keybind that flips
 * the value when pressed, saves, and shows the new state in the action bar. TriggerKeybindSupport
 * owns the binding. refresh() copies its label, capture state and change flag into the button and
 * the row state. Conflict information arrives from outside through applyConflict and becomes a
 * tooltip on the next refresh.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.client.ClientUtil;
import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiStyle;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.factory.EntryKeybind;
import io.github.velrorio.flexconfig.foundation.ui.factory.KeybindState;
import io.github.velrorio.flexconfig.foundation.ui.model.KeybindConflictAware;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;
import io.github.velrorio.flexconfig.foundation.ui.model.TriggerKeybindAware;
import io.github.velrorio.flexconfig.foundation.ui.model.TriggerKeybindSupport;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiButton;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiToggle;

import java.util.List;

/** Boolean value row with a toggle and a trigger keybind that flips the value. */
public class BooleanRow extends ValueRow implements KeybindConflictAware, TriggerKeybindAware {
    private final TriggerKeybindSupport keybind;
    private final UiButton trigger;
    /**
     * Starts as BOUND with no usages, so no conflict tooltip appears until applyConflict reports
     * one.
     */
    private KeybindState keyState = KeybindState.BOUND;
    private List<UiText> conflictUsages = List.of();

    public BooleanRow(RowContext ctx, ValueConfigNode field) {
        super(ctx, field);
        keybind = new TriggerKeybindSupport(field, ctx);
        trigger = new UiButton(UiText.empty(), UiButton.Style.KEYBIND, keybind::beginCapture);
        UiToggle toggle = new UiToggle(this::booleanValue, this::setValue);
        // The toggle is 34 wide and the keybind button 96.
        actionBar.add(toggle, 34).add(trigger, 96);
        // Each press reads the current value and writes its negation, then shows feedback.
        // Example: false becomes true, and "Title: " is followed by the ON label in green.
        // TriggerKeybindSupport then writes the editing value to the config and saves.
        keybind.register(() -> {
            boolean next = !booleanValue();
            writeValue(next);
            feedback(next);
        });
    }

    private boolean booleanValue() {
        // Any value other than Boolean.TRUE, including null, reads as false.
        return Boolean.TRUE.equals(value());
    }

    private static UiText label(boolean value) {
        return (value ? Translation.ON_LABEL : Translation.OFF_LABEL).copy()
            .withStyle(value ? UiStyle.GREEN : UiStyle.RED);
    }

    /** Shows "Title: value" in the action bar. */
    private void feedback(boolean value) {
        if (ClientUtil.mc.player == null) {
            return;
        }
        UiText title = node.getTitle().withStyle(UiStyle.WHITE);
        // Passing true sends the message to the action bar overlay instead of chat.
        ClientUtil.mc.player.displayClientMessage(Translation.toComponent(title.append(": ").append(label(value))), true);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Runs after super.refresh() so it reads the freshly computed state. Read-only rows cannot
        // start a capture.
        trigger.setEnabled(!state.readOnly);
        trigger.setLabel(keybind.current().getDisplayName());
        trigger.setActive(keybind.capturing());
        // A tooltip appears only for a conflict that has at least one usage to list.
        if (keyState == KeybindState.CONFLICT && !conflictUsages.isEmpty()) {
            trigger.tooltip(conflictTooltip(conflictUsages));
        } else {
            trigger.tooltip(null);
        }
        // A rebound trigger marks the row changed even when the value itself is unchanged.
        // Read-only rows are left alone.
        if (keybind.changed() && !state.readOnly) {
            state.changed = true;
        }
    }

    @Override
    public boolean hasTriggerKeybind() {
        return keybind.serialized() != null;
    }

    private static UiText conflictTooltip(List<UiText> usages) {
        UiText joined = UiText.empty();
        // Joins the usages with commas: [A, B, C] gives "A, B, C".
        for (int i = 0; i < usages.size(); i++) {
            if (i > 0) {
                joined = joined.append(", ");
            }
            joined = joined.append(usages.get(i));
        }
        return UiText.translatable("controls.keybinds.duplicateKeybinds", joined);
    }

    @Override public EntryKeybind keybind() { return keybind.current(); }
    @Override public UiText displayTitle() { return node.getTitle(); }
    @Override public void applyConflict(KeybindState state, List<UiText> usages) {
        keyState = state;
        conflictUsages = usages;
    }

    @Override
    public void resetToDefault() {
        // The binding is reset together with the value: default unbinds the trigger, while active
        // restores the snapshot taken when the row was built.
        keybind.resetToDefault();
        super.resetToDefault();
    }

    @Override
    public void resetToActive() {
        keybind.resetToActive();
        super.resetToActive();
    }
}
