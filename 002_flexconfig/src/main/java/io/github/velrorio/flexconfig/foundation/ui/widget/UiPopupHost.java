package io.github.velrorio.flexconfig.foundation.ui.widget;

import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;

import org.jetbrains.annotations.Nullable;

/**
 * Owns the single open popup plus the popups that are fading out. Dropdowns
 * and other menus are tracked in separate slots; a popup keeps rendering until
 * its out-transition is done ({@link UiPopup#closing()}).
 */
public class UiPopupHost {
    @Nullable
    private UiDropdown openDropdown;
    @Nullable
    private UiDropdown fadingDropdown;
    @Nullable
    private UiPopup openMenu;
    @Nullable
    private UiPopup fadingMenu;

    /** The open popup, a menu taking precedence over a dropdown, if any. */
    @Nullable
    public UiPopup active() {
        // A menu takes precedence, so a dropdown never receives events while a menu is open.
        return openMenu != null ? openMenu : openDropdown;
    }

    @Nullable
    public UiDropdown openDropdown() {
        return openDropdown;
    }

    public void open(UiPopup popup) {
        // Only one popup is open at a time. Opening another starts the current one fading out.
        close();
        openMenu = popup;
    }

    public void open(UiDropdown dropdown, UiBounds viewport) {
        // Clicking the trigger of the open dropdown again closes it.
        if (openDropdown == dropdown) {
            close();
            return;
        }
        close();
        dropdown.setViewport(viewport);
        dropdown.setOpen(true);
        openDropdown = dropdown;
    }

    /**
     * Closes whatever is open by starting its fade-out; it keeps rendering
     * until the fade finishes.
     */
    public void close() {
        if (openDropdown != null) {
            openDropdown.beginClose();
            // There is a single fading slot. A dropdown already fading here is replaced and stops
            // being drawn mid-fade.
            fadingDropdown = openDropdown;
        }
        if (openMenu != null) {
            openMenu.close();
            fadingMenu = openMenu;
        }
        openDropdown = null;
        openMenu = null;
    }

    /** Hard reset, including any fade in progress. */
    public void clear() {
        // Calls close() on nothing, so any dropped popup keeps its own open and closing flags.
        openDropdown = null;
        fadingDropdown = null;
        openMenu = null;
        fadingMenu = null;
    }

    /** Draws the active popup plus any that are still fading out. */
    public void render(UiContext ui) {
        // A menu that began fading on its own is moved to the fading slot, so active() stops
        // returning it.
        if (openMenu != null && openMenu.closing()) {
            fadingMenu = openMenu;
            openMenu = null;
        }
        UiPopup popup = active();
        if (popup != null) {
            popup.renderPopup(ui);
        }
        if (fadingMenu != null) {
            fadingMenu.renderPopup(ui);
            // Dropped on the first frame closing() reads false. For a dropdown that is the frame
            // where it draws nothing.
            if (!fadingMenu.closing()) {
                fadingMenu = null;
            }
        }
        if (fadingDropdown != null) {
            fadingDropdown.renderPopup(ui);
            if (!fadingDropdown.closing()) {
                fadingDropdown = null;
            }
        }
    }
}
