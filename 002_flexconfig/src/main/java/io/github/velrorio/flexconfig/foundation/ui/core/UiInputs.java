package io.github.velrorio.flexconfig.foundation.ui.core;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.velrorio.flexconfig.foundation.client.ClientUtil;

/**
 * Reads the live key state from the game window on each call, so the result can differ from the
 * modifiers carried by an event.
 */
public class UiInputs {
    public static boolean shiftDown() {
        long window = ClientUtil.mc.m_91268_().m_85439_();
        // left / right shift
        return InputConstants.m_84830_(window, 340)
                || InputConstants.m_84830_(window, 344);
    }

    public static boolean controlDown() {
        long window = ClientUtil.mc.m_91268_().m_85439_();
        // left / right control
        return InputConstants.m_84830_(window, 341)
                || InputConstants.m_84830_(window, 345);
    }
}
