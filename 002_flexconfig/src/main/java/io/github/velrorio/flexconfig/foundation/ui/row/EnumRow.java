/*
 * Shows an enum config value as a segmented control when the enum has four or fewer constants, and
 * as a dropdown otherwise. A key-capture trigger button sits beside it. Pressing the captured
 * trigger key moves the value to the next constant, writes it, and shows "title: value" in the
 * player's action bar. refresh syncs the segmented selection and the trigger button's label,
 * enabled and active state and conflict tooltip. Conflict data passed to applyConflict is only
 * stored and takes effect at the next refresh.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.api.ConfigTranslationKeys;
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
import io.github.velrorio.flexconfig.foundation.ui.widget.UiDropdown;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiSegmented;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

public class EnumRow extends ValueRow implements KeybindConflictAware, TriggerKeybindAware
{
    private static final int TRIGGER_WIDTH = 96;

    private final TriggerKeybindSupport keybind;
    private final UiButton trigger;
    @Nullable private final UiSegmented segmented;
    private final Object[] constants;
    private KeybindState keyState = KeybindState.BOUND;
    private List<UiText> conflictUsages = List.of();

    @SuppressWarnings("unchecked")
    public EnumRow(RowContext ctx, ValueConfigNode node)
    {
        super(ctx, node);
        // getEnumConstants returns constants in declaration order, so an array index equals the
        // ordinal. The segmented control and nextValue both rely on this.
        this.constants = node.getValueType().getEnumConstants();
        this.keybind = new TriggerKeybindSupport(node, ctx);

        ArrayList<UiDropdown.Option> options = new ArrayList<>();
        ArrayList<UiText> labels = new ArrayList<>();

        for (Object constant : constants)
        {
            // Each label is built once and put in both lists, so the dropdown and the segmented
            // control show the same text.
            UiText component = label((Enum<? extends Enum<?>>) constant);
            options.add(new UiDropdown.Option(constant, component));
            labels.add(component);
        }

        // The trigger starts with an empty label; refresh fills it from the current trigger key's
        // display name.
        this.trigger = new UiButton(UiText.empty(), UiButton.Style.KEYBIND, keybind::beginCapture);

        // The segmented width is 50 per constant, clamped to 64..150: one constant gives 64, two
        // give 100, and three or four give 150.
        if (constants.length <= 4)
        {
            // Selection is read as the current value's ordinal, and a clicked index is written
            // back as constants[index].
            this.segmented = new UiSegmented(labels, () -> ((Enum<?>) value()).ordinal(), index -> setValue(constants[index]));
            actionBar.add(segmented, Mth.clamp(constants.length * 50, 64, 150)).add(trigger, TRIGGER_WIDTH);
        }
        else
        {
            this.segmented = null;
            UiDropdown dropdown = new UiDropdown(options, this::value, this::setValue, ctx::openDropdown, ctx::closeDropdown);
            actionBar.add(dropdown, dropdownWidth(options)).add(trigger, TRIGGER_WIDTH);
        }

        // The cycle is written even when there is no player; only the action bar message is
        // skipped then.
        keybind.register(() ->
        {
            Enum<? extends Enum<?>> next = nextValue();
            writeValue(next);

            if (ClientUtil.mc.player == null) return;
            UiText title = node.getTitle().withStyle(UiStyle.WHITE);
            UiText valueText = label(next)
                    .copy()
                    .withStyle(UiStyle.UNDERLINE)
                    .withStyle(UiStyle.BOLD);

            ClientUtil.mc.player.displayClientMessage(Translation.toComponent(title.append(": ").append(valueText)), true);
        });
    }

    /**
     * The width is the widest label plus 20, with a floor of 96: a widest label of 60 gives 96,
     * and one of 100 gives 120.
     */
    private static int dropdownWidth(List<UiDropdown.Option> options)
    {
        int widest = 0;
        for (UiDropdown.Option option : options) widest = Math.max(widest, option.label().width());
        return Math.max(96, widest + 20);
    }

    private UiText label(Enum<?> value)
    {
        return UiText.translatable(ConfigTranslationKeys.enumValue(ctx.modId(), value));
    }

    /**
     * The index wraps past the last constant: with three constants, ordinal 2 gives (2+1)%3 = 0,
     * the first one.
     */
    private Enum<?> nextValue()
    {
        Enum<? extends Enum<?>> current = (Enum<? extends Enum<?>>) value();
        return (Enum<?>) constants[(current.ordinal() + 1) % constants.length];
    }

    @Override
    public void refresh()
    {
        super.refresh();

        if (segmented != null) segmented.show(((Enum<?>) value()).ordinal(), true);
        trigger.setEnabled(!state.readOnly);
        trigger.setLabel(keybind.current().getDisplayName());
        // The trigger shows as active while the keybind support is capturing a key.
        trigger.setActive(keybind.capturing());
        // The duplicate tooltip appears only in the CONFLICT state with at least one usage; in
        // every other case it is cleared.
        if (keyState == KeybindState.CONFLICT && !conflictUsages.isEmpty())
            trigger.tooltip(conflictTooltip(conflictUsages));
        else
            trigger.tooltip(null);
        // Editing only the trigger key still marks the row changed, unless the row is read-only.
        if (keybind.changed() && !state.readOnly) state.changed = true;
    }

    @Override
    public boolean hasTriggerKeybind()
    {
        // The row counts as having a trigger key whenever the keybind support has a non-null
        // serialized form.
        return keybind.serialized() != null;
    }

    /**
     * Joins the usages with ", " and passes them as the argument of the duplicate-keybinds
     * translation key.
     */
    private static UiText conflictTooltip(List<UiText> usages)
    {
        UiText used = UiText.empty();
        for (int i = 0; i < usages.size(); i++)
        {
            if (i > 0) used = used.append(", ");
            used = used.append(usages.get(i));
        }

        return UiText.translatable("controls.keybinds.duplicateKeybinds", used);
    }

    @Override public EntryKeybind keybind() { return keybind.current(); }
    @Override public UiText displayTitle() { return node.getTitle(); }

    @Override
    public void applyConflict(KeybindState state, List<UiText> usages)
    {
        this.keyState = state;
        this.conflictUsages = usages;
    }

    @Override
    public void resetToDefault()
    {
        // Reset clears both the trigger key and the value, with the trigger key done first.
        keybind.resetToDefault();
        super.resetToDefault();
    }

    @Override
    public void resetToActive()
    {
        keybind.resetToActive();
        super.resetToActive();
    }
}
