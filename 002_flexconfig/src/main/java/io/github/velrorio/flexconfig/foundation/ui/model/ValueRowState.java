/*
 * Recomputes a value row's display flags on each refresh() call, from the client lock manager, the
 * row context and the node. Row code reads the public fields between refreshes.
 */
package io.github.velrorio.flexconfig.foundation.ui.model;

import io.github.velrorio.flexconfig.api.FileKey;
import io.github.velrorio.flexconfig.foundation.client.ClientLockManager;
import io.github.velrorio.flexconfig.foundation.client.ClientUtil;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/** Cached per-row state, refreshed from the node and the row context. */
public class ValueRowState {
    public @Nullable UiText validationError;
    public boolean changed;
    public boolean locked;
    public boolean readOnly;
    public boolean hasPendingLock;
    public boolean canLock;
    public boolean showLock;

    public void refresh(ValueConfigNode field, RowContext ctx) {
        FileKey file = ctx.fileKey();
        String path = field.getLockPath();
        Boolean pending = ClientLockManager.getPendingLock(file, path);
        // A pending lock request takes priority over the confirmed lock state, so a lock the user
        // has just toggled shows at once.
        locked = (pending != null) ? pending : ClientLockManager.isLocked(file, path);
        readOnly = locked || !ctx.editable();
        hasPendingLock = Boolean.TRUE.equals(pending);
        validationError = field.validate(ctx.config());
        // A pending lock of true counts as a change. Apart from that, read-only rows never report
        // a changed value.
        changed = hasPendingLock || (!readOnly && !field.isActiveValue(ctx.config()));
        // Locking needs a player with permission level 2 or higher.
        canLock = ClientUtil.mc.player != null && ClientUtil.mc.player.hasPermissions(2);
        showLock = shouldShowLockButton(field, ctx);
    }

    private boolean shouldShowLockButton(ValueConfigNode field, RowContext ctx) {
        if (!ctx.lockable()) {
            return false;
        }
        if (field.isElement()) {
            return false;
        }
        // Lists whose element type is itself a collection get no lock button.
        if (field.getValueType() == List.class && field.getElementType() != null && field.getElementType().isCollection()) {
            return false;
        }
        if (ClientUtil.mc.player == null) {
            return false;
        }
        // Locks are hidden in singleplayer. Otherwise they appear only once the lock manager has
        // received a sync.
        if (ClientUtil.mc.isSingleplayer()) {
            return false;
        }
        return ClientLockManager.hasReceivedSync();
    }
}
