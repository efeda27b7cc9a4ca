// Stand-in for com.mojang.blaze3d.platform.Window, not the real class: a headless window with a handle, a
// framebuffer size and the automatic GUI scale; no GLFW call is made.
package com.mojang.blaze3d.platform;

public final class Window {
    private final long handle;
    private int width;
    private int height;
    private int guiScale;

    public Window(long handle, int width, int height) {
        this.handle = handle;
        setSize(width, height);
    }

    /** The GLFW window handle the input functions take. */
    public long getWindow() {
        return handle;
    }

    /** SRG name of {@link #getWindow()}. */
    public long m_85439_() {
        return getWindow();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getGuiScale() {
        return guiScale;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / (double) guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / (double) guiScale);
    }

    /**
     * Stand-in convenience (a person resizing the window): sets the framebuffer size and picks the
     * largest GUI scale that leaves at least 320x240 GUI pixels. Minecraft.resizeDisplay() tells the screen.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        int scale = 1;
        while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
        this.guiScale = scale;
    }
}
