// Stand-in for com.simibubi.create.foundation.gui.AllIcons, not the real class: the names of the icons
// the callers put on buttons (drawn as blank placeholders).
package com.simibubi.create.foundation.gui;

public enum AllIcons {
    I_ADD,
    I_CONFIRM,
    I_REFRESH,
    I_MTD_LEFT
}
