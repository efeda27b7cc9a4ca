// Stand-in for com.mojang.blaze3d.systems.RenderSystem, not the real class: keeps the shader colour that the
// stand-in GuiGraphics multiplies into every draw.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] SHADER_COLOR = {1f, 1f, 1f, 1f};

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        // Set at once from any thread; the game queues off-thread calls.
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    /** The current colour as red, green, blue, alpha (a copy). */
    public static float[] getShaderColor() {
        return SHADER_COLOR.clone();
    }
}
