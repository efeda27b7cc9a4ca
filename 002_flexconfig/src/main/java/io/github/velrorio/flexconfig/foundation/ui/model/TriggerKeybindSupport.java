/*
 * Binds a value row to a trigger keybind that the config handler stores under the node's path, and
 * lets the row capture a new key or mouse button for it. The constructor takes a snapshot of the
 * stored binding, which changed() compares against and resetToActive() restores. register()
 * installs the action; when the keybind fires, it runs the action, writes the node's editing value
 * into the config and saves. Capture lasts from beginCapture() until captureKey or captureMouse
 * stores a binding and hands capture back to the row context.
 */
package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.factory.EntryKeybind;
import io.github.velrorio.flexconfig.foundation.ui.factory.Keybinds;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Trigger keybind of a value row: registers the keybind action, captures a new key or mouse button and resets the
 * binding.
 */
public class TriggerKeybindSupport implements CaptureTarget {
    private final ValueConfigNode node;
    private final RowContext ctx;
    /**
     * Binding as it was when the row was built; null means the trigger was unbound then.
     */
    private final @Nullable String initialSerialized;
    private boolean capturing;

    public TriggerKeybindSupport(ValueConfigNode field, RowContext ctx) {
        this.node = field;
        this.ctx = ctx;
        this.initialSerialized = ctx.handler().getTriggerKeybind(field.getPath());
    }

    public void register(Runnable action) {
        ConfigHandler<?, ?> handler = ctx.handler();
        String path = node.getPath();
        String current = handler.getTriggerKeybind(path);
        // Re-registers with the binding already stored, so only the callback changes. The order
        // matters: the action changes the editing value first, then it is written to the config,
        // then it is saved.
        handler.setTriggerKeybind(path, current, () -> {
            action.run();
            writeEditing();
            ctx.saveByKeybind();
        });
    }

    private void writeEditing() {
        node.writeEditingToConfig(ctx.config());
    }

    public boolean capturing() {
        return capturing;
    }

    public void beginCapture() {
        capturing = true;
        ctx.beginCapture(this);
        ctx.refresh();
    }

    private void finishCapture() {
        capturing = false;
        ctx.endCapture(this);
        ctx.refresh();
    }

    public EntryKeybind current() {
        String serialized = ctx.handler().getTriggerKeybind(node.getPath());
        // The handler returns null for an unbound trigger, which maps to the UNBOUND constant
        // rather than being deserialized.
        return serialized != null ? EntryKeybind.deserialize(serialized) : EntryKeybind.UNBOUND;
    }

    public @Nullable String serialized() {
        return ctx.handler().getTriggerKeybind(node.getPath());
    }

    public boolean changed() {
        // Objects.equals treats null on both sides as equal, so a trigger that was unbound and is
        // still unbound is not reported as changed.
        return !Objects.equals(serialized(), initialSerialized);
    }

    @Override
    public boolean captureKey(int keyCode) {
        if (!capturing) {
            return false;
        }
        // Modifier keys are consumed but leave capture open, so the next non-modifier key
        // completes the binding.
        if (Keybinds.support().isModifier(keyCode)) {
            return true;
        }
        ConfigHandler<?, ?> handler = ctx.handler();
        // Escape unbinds the trigger instead of being stored as its binding.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            handler.setTriggerKeybind(node.getPath(), null, null);
        } else {
            handler.setTriggerKeybind(node.getPath(), Keybinds.support().captureKey(keyCode).serialize(), null);
        }
        // Clears the flag, releases capture in the row context and refreshes, so the button shows
        // the new binding.
        finishCapture();
        return true;
    }

    @Override
    public void captureMouse(int button) {
        if (!capturing) {
            return;
        }
        // Unlike keys, every mouse button is stored directly; there is no modifier or Escape case.
        ctx.handler().setTriggerKeybind(node.getPath(), Keybinds.support().captureMouse(button).serialize(), null);
        finishCapture();
    }

    public void resetToDefault() {
        // Resetting to default stores null, which leaves the trigger unbound.
        ctx.handler().setTriggerKeybind(node.getPath(), null, null);
    }

    public void resetToActive() {
        ctx.handler().setTriggerKeybind(node.getPath(), initialSerialized, null);
    }
}
