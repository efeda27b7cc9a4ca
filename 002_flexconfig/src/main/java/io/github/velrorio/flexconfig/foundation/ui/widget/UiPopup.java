package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;

/**
 * The popup contract: a popup is drawn above the page and receives its own
 * mouse and keyboard events through these methods.
 */
public interface UiPopup {
    /** Draws the popup on top of the page. */
    void renderPopup(UiContext ctx);

    /**
     * UiDropdown answers false while it fades out, so a closing menu takes no clicks.
     */
    boolean isOverPopup(double mouseX, double mouseY);

    boolean popupMouseClicked(UiContext ctx, double mouseX, double mouseY, int button);

    boolean popupMouseReleased(UiContext ctx, double mouseX, double mouseY, int button);

    /**
     * Positive amounts scroll up.
     */
    boolean popupMouseScrolled(double amount);

    boolean popupKeyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers);

    boolean popupCharTyped(UiContext ctx, char codePoint);

    /**
     * UiPopupHost calls this on a menu, then keeps rendering it for as long as closing() stays
     * true.
     */
    void close();

    /**
     * Whether the popup is running its fade-out. A closing popup still renders
     * until its out-transition finishes.
     */
    boolean closing();
}
