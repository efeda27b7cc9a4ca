/*
 * Edits a key binding value through a single button. A click sets capturing and registers the row
 * with the context as the capture target. The next key or mouse button is turned into a raw key
 * through Keybinds.support() and written, then finish ends the capture. refresh shows the key's
 * display name, highlights the button while capturing, and shows the usages stored by
 * applyConflict as a duplicate tooltip.
 */
package io.github.velrorio.flexconfig.foundation.ui.row;

import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.factory.EntryKeybind;
import io.github.velrorio.flexconfig.foundation.ui.factory.KeybindState;
import io.github.velrorio.flexconfig.foundation.ui.factory.Keybinds;
import io.github.velrorio.flexconfig.foundation.ui.model.CaptureTarget;
import io.github.velrorio.flexconfig.foundation.ui.model.KeybindConflictAware;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiButton;

import java.util.List;

import org.lwjgl.glfw.GLFW;

public class KeybindRow extends ValueRow implements CaptureTarget, KeybindConflictAware
{
    private final UiButton button;
    /**
     * Guards captureKey and captureMouse, so input routed here while not capturing writes nothing.
     */
    private boolean capturing;
    private KeybindState keyState = KeybindState.BOUND;
    private List<UiText> conflicts = List.of();

    public KeybindRow(RowContext ctx, ValueConfigNode node)
    {
        super(ctx, node);
        this.button = new UiButton(UiText.empty(), UiButton.Style.KEYBIND, this::beginCapture);
        actionBar.add(button, UiTheme.CONTROL_WIDTH);
    }

    private Object key() { return value(); }

    private void beginCapture()
    {
        // The flag is set before the refresh so that the button is drawn as active.
        capturing = true;
        ctx.beginCapture(this);
        ctx.refresh();
    }

    @Override
    public boolean captureKey(int keyCode)
    {
        // Returns false without writing when not capturing; otherwise the key is consumed and true
        // is returned.
        if (!capturing) return false;
        // Escape clears the binding instead of binding to Escape
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) writeValue(Keybinds.support().unboundRawKey());
        else writeValue(Keybinds.support().rawKey(Keybinds.support().captureKey(keyCode)));
        finish();
        return true;
    }

    @Override
    public void captureMouse(int button)
    {
        if (!capturing) return;
        // Every mouse button is bound as captured; unlike Escape for keys, there is no mouse
        // button that clears the binding.
        writeValue(Keybinds.support().rawKey(Keybinds.support().captureMouse(button)));
        finish();
    }

    private void finish()
    {
        // Clears the flag, releases the capture on the context and refreshes, so the button stops
        // showing as active.
        capturing = false;
        ctx.endCapture(this);
        ctx.refresh();
    }

    @Override protected boolean allowLock() { return false; }

    @Override
    public void refresh()
    {
        super.refresh();
        button.setEnabled(!state.readOnly);
        button.setLabel(displayName());
        button.setActive(capturing);
        // The tooltip lists the conflicting usages joined by ", " and appears only in the CONFLICT
        // state with a non-empty list; otherwise it is cleared.
        if (keyState == KeybindState.CONFLICT && !conflicts.isEmpty())
        {
            UiText used = UiText.empty();
            for (int i = 0; i < conflicts.size(); i++)
            {
                if (i > 0) used = used.append(", ");
                used = used.append(conflicts.get(i));
            }

            button.tooltip(UiText.translatable("controls.keybinds.duplicateKeybinds", used));
        }
        else
            button.tooltip(null);
    }

    private UiText displayName()
    {
        UiText name = Keybinds.support().displayValue(key());
        // Falls back to String.valueOf of the raw value when support has no display text for it,
        // which gives "null" for a null value.
        return name != null ? name : UiText.literal(String.valueOf(key()));
    }

    /**
     * The raw value is converted again on every call, so the result always reflects the current
     * value.
     */
    @Override public EntryKeybind keybind() { return Keybinds.support().fromRaw(key()); }
    @Override public UiText displayTitle() { return node.getTitle(); }

    @Override
    public void applyConflict(KeybindState state, List<UiText> usages)
    {
        this.keyState = state;
        this.conflicts = usages;
    }
}
