// Stand-in for net.minecraft.client.KeyboardHandler, not the real class: the clipboard, and the window's key
// callback, which a test or the host calls to press and release keys.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;

public class KeyboardHandler {
    private final Minecraft minecraft;
    private String clipboard = "";

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public String getClipboard() {
        return clipboard;
    }

    public void setClipboard(String text) {
        clipboard = text;
    }

    /**
     * A key event from the window (action 0 release, 1 press, 2 repeat): the key's held state is recorded for
     * InputConstants.isKeyDown, and the open screen, if any, gets keyPressed or keyReleased.
     */
    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        // The window argument is ignored here; the game drops key events from any other window.
        InputConstants.setKeyDown(key, action != 0);
        Screen screen = minecraft.screen;
        if (screen == null) return;
        if (action == 0) screen.keyReleased(key, scanCode, modifiers);
        else screen.keyPressed(key, scanCode, modifiers);
    }
}
