/*
 * Three binding states, each holding the UiStyle used to colour it: unbound dark gray, conflict
 * yellow, bound green.
 */
package io.github.velrorio.flexconfig.foundation.ui.factory;

import io.github.velrorio.flexconfig.foundation.ui.core.UiStyle;

/** 快捷键的绑定状态及其显示颜色。 */
public enum KeybindState {
    UNBOUND(UiStyle.DARK_GRAY),
    CONFLICT(UiStyle.YELLOW),
    BOUND(UiStyle.GREEN);

    private final UiStyle color;

    KeybindState(UiStyle color) {
        this.color = color;
    }

    public UiStyle color() {
        return color;
    }
}
