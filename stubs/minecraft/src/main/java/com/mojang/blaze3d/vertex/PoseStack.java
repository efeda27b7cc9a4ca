// Stand-in for com.mojang.blaze3d.vertex.PoseStack, not the real class: a stack of 2D transforms (translate,
// scale) read by the stand-in GuiGraphics; z is dropped, as that GuiGraphics does no depth test.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new AffineTransform());
    }

    public void pushPose() {
        stack.push(new AffineTransform(stack.peek()));
    }

    public void popPose() {
        stack.pop();
    }

    public void translate(float x, float y, float z) {
        stack.peek().translate(x, y);
    }

    public void scale(float x, float y, float z) {
        stack.peek().scale(x, y);
    }

    /** Stand-in accessor (the real one exposes a matrix): the current x/y transform, a copy. */
    public AffineTransform transform() {
        return new AffineTransform(stack.peek());
    }
}
