package io.github.velrorio.flexconfig.foundation.ui.core;

/**
 * Minecraft-free pointer input target.
 * <p>
 * GUI event handlers adapt platform mouse events into these signatures.
 */
public interface UiPointerTarget {

    /**
     * Return true to accept the press; only then does the router call markPressed and send the
     * release here.
     */
    boolean mouseClicked(UiContext ctx, double mouseX, double mouseY, int button);

    /**
     * Called after a press was accepted; widgets override this for immediate pressed feedback.
     */
    default void markPressed() {
    }

    default boolean mouseDragged(UiContext ctx, double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    /**
     * false means not handled.
     */
    default boolean mouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
        return false;
    }
}
