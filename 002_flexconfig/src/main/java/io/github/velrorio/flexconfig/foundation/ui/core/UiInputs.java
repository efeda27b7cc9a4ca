/*
 * Reports whether Shift or Control is currently held by querying the client window's key state
 * through InputConstants with GLFW key codes.
 */
package io.github.velrorio.flexconfig.foundation.ui.core;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.velrorio.flexconfig.foundation.client.ClientUtil;

import org.lwjgl.glfw.GLFW;

public class UiInputs {
    public static boolean shiftDown() {
        long window = ClientUtil.mc.m_91268_().m_85439_();
        // Either side's key counts as held; left and right codes are tested separately.
        return InputConstants.m_84830_(window, GLFW.GLFW_KEY_LEFT_SHIFT)
                || InputConstants.m_84830_(window, GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    public static boolean controlDown() {
        long window = ClientUtil.mc.m_91268_().m_85439_();
        return InputConstants.m_84830_(window, GLFW.GLFW_KEY_LEFT_CONTROL)
                || InputConstants.m_84830_(window, GLFW.GLFW_KEY_RIGHT_CONTROL);
    }
}
