/*
 * Shows a centred popup with one button per config handler, each opening that handler's config
 * through ConfigActions, plus a done button. init builds the buttons and either starts or snaps
 * the entry tweens. renderUi then advances all four tweens each frame, lays out and paints the
 * panel, and rebuilds the focus order. Closing takes two steps: onClose only starts the exit tween
 * and stores actions::close, and renderUi runs that action once the tween is done. The closing
 * flag is read by input, key, showTooltip and closed; it blocks clicks and swallows keys during
 * the exit animation.
 */
package io.github.velrorio.flexconfig.foundation.ui;

import io.github.velrorio.flexconfig.api.client.FlexConfigScreenFactory;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiFocus;
import io.github.velrorio.flexconfig.foundation.ui.core.UiMotion;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiStyle;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTween;
import io.github.velrorio.flexconfig.foundation.ui.screen.UiScreenView;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiButton;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/** Small launcher listing a mod's config files, one button per file. */
public class ConfigFileView extends UiScreenView {
    /**
     * Row constants shared by updatePanel, for the panel height, and renderUi, for button
     * placement, so the two must change together.
     */
    private static final int BUTTON_HEIGHT = 20;
    private static final int SPACING = 6;

    private final ConfigActions actions;
    private final String modId;
    private final List<ConfigHandler<?, ?>> handlers;
    private final List<UiButton> fileButtons = new ArrayList<>();
    /**
     * Entry tweens: backdrop and window alpha go from 0 to 1, and riseAnim is a vertical offset
     * easing from 6 to 0. closeAnim stays at 1 until onClose drives it to 0, and its value
     * multiplies both alphas.
     */
    private final UiTween backdropAnim = new UiTween(0f);
    private final UiTween windowAnim = new UiTween(0f);
    private final UiTween riseAnim = new UiTween(6f);
    private final UiTween closeAnim = new UiTween(1f);
    private UiButton doneButton;
    /**
     * Recomputed from the current logical size at the start of every drawn frame; EMPTY until the
     * first render.
     */
    private UiBounds panel = UiBounds.EMPTY;
    /**
     * opened separates the first init, which animates in, from later rebuilds. closing is true
     * from onClose until the close action runs.
     */
    private boolean opened;
    private boolean closing;

    /**
     * Set only by onClose and consumed once by renderUi; it is null whenever no close is pending.
     */
    private @Nullable Runnable closeAction;

    public ConfigFileView(ConfigActions host, UiText title, String modId,
                          List<ConfigHandler<?, ?>> handlers) {
        super(host, title);
        this.actions = host;
        this.modId = modId;
        this.handlers = handlers;
    }

    @Override
    public void init() {
        // init can run again on the same instance, so the old buttons are dropped before
        // rebuilding.
        fileButtons.clear();
        // Align this popup with the first handler's accent.
        if (!handlers.isEmpty()) ui.setAccent(handlers.get(0).getAccent());
        for (ConfigHandler<?, ?> handler : handlers) {
            // Unavailable handlers still get a button, disabled and with a tooltip, so the row
            // count and layout stay the same.
            boolean available = FlexConfigScreenFactory.available(handler);
            UiButton button = new UiButton(label(handler), UiButton.Style.SECONDARY,
                    () -> actions.openConfig(handler));
            button.setEnabled(available);
            if (!available) {
                button.tooltip(Translation.tooltip(Translation.SERVER_CONFIG_UNAVAILABLE,
                        Translation.SERVER_CONFIG_UNAVAILABLE_TOOLTIP));
            }
            fileButtons.add(button);
        }
        doneButton = new UiButton(
                Translation.DONE_LABEL.copy().withStyle(UiStyle.BOLD),
                UiButton.Style.PRIMARY, this::onClose
        );
        // The first init animates the popup in; later inits snap to the open state.
        if (!opened) {
            opened = true;
            backdropAnim.start(0f, 1f, UiMotion.BACKDROP_IN);
            windowAnim.start(0f, 1f, UiMotion.ENTER);
            riseAnim.start(6f, 0f, UiMotion.ENTER);
        } else {
            // Cancel any pending close left over from before the rebuild.
            closing = false;
            closeAction = null;
            backdropAnim.snap(1f);
            windowAnim.snap(1f);
            riseAnim.snap(0f);
            closeAnim.snap(1f);
        }
    }

    @Override
    public boolean input(ConfigInput event) {
        // The switch is exhaustive over the sealed ConfigInput, so adding an event type breaks
        // compilation here until it is handled.
        return switch (event) {
            case ConfigInput.MouseDown e -> {
                if (closing) yield false;
                // The list is built fresh on each press, with the done button appended last.
                ArrayList<UiControl> controls = new ArrayList<>(fileButtons);
                controls.add(doneButton);
                yield pressControl(controls, e.x(), e.y(), e.button());
            }
            // Short-circuits, so releaseControl is not called while closing.
            case ConfigInput.MouseUp e -> !closing && releaseControl(e.x(), e.y(), e.button());
            case ConfigInput.MouseDrag ignored -> false;
            case ConfigInput.Scroll ignored -> false;
            case ConfigInput.Key e -> key(e.keyCode(), e.scanCode(), e.modifiers());
            case ConfigInput.Char ignored -> false;
        };
    }

    @Override
    public void onClose() {
        // A second close request, such as Escape after the done button, is ignored so the exit
        // tween is not restarted.
        if (closing) return;
        closing = true;
        closeAction = actions::close;
        closeAnim.start(1f, 0f, UiMotion.EXIT);
    }

    @Override
    public void onRemoved() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean closed() {
        // Reports true during the exit animation, not only after it.
        return closing;
    }

    private void updatePanel() {
        int width = 300;
        // Example: two handlers give 34 + 2 * 26 + 20 + 16 = 122. With no handlers, the max keeps
        // room for one row: 34 + 26 + 36 = 96. The panel is 300 wide and centred, so a screen 400
        // wide puts it at x = 50.
        int height = 34 + Math.max(1, fileButtons.size()) * (BUTTON_HEIGHT + SPACING) + BUTTON_HEIGHT + 16;
        panel = new UiBounds((logicalWidth - width) / 2, (logicalHeight - height) / 2, width, height);
    }

    private UiText label(ConfigHandler<?, ?> handler) {
        // With modId "example" and an extension "x", the key is "example.config.file.x". The
        // handler's file name is passed to UiText.translatableWithFallback together with this key.
        String key = "%s.config.file.%s".formatted(modId, handler.getType().extension());
        return UiText.translatableWithFallback(handler.getFileName(), key);
    }

    @Override
    protected void renderUi(UiContext ui, int mouseX, int mouseY, float seconds) {
        ui.onRefresh(() -> {});
        backdropAnim.update(seconds);
        windowAnim.update(seconds);
        riseAnim.update(seconds);
        closeAnim.update(seconds);
        if (closing && closeAnim.done()) {
            // Run the close action only once the exit animation has finished.
            Runnable action = closeAction;
            closing = false;
            closeAction = null;
            if (action != null) action.run();
            // Returning here skips drawing this frame. The return comes before pushAlpha and
            // pushTranslate, so the painter stack stays balanced.
            return;
        }
        updatePanel();
        UiPainter painter = ui.painter;
        float close = closeAnim.value();
        // Closing fades the backdrop and panel and lets the panel sink slightly.
        painter.rect(0, 0, logicalWidth, logicalHeight,
                UiTheme.mulAlpha(UiTheme.BACKDROP_TOP, backdropAnim.value() * close));
        // While closing, the sink grows with 1 - close. At close = 0.5 the panel sits 2 lower than
        // riseAnim alone would put it, and 4 lower once the tween ends.
        float closeRise = riseAnim.value() + (closing ? (1f - close) * 4f : 0f);
        // Both pushes are popped at the end of this method, so code added between them must not
        // return early.
        painter.pushAlpha(windowAnim.value() * close);
        painter.pushTranslate(0f, closeRise);
        painter.rect(panel.x() + 4, panel.y() + 4, panel.width(), panel.height(), UiTheme.SHADOW);
        painter.rect(panel.x() + 2, panel.y() + 2, panel.width(), panel.height(), UiTheme.SHADOW);
        painter.border(panel.x() - 1, panel.y() - 1, panel.width() + 2, panel.height() + 2,
                UiTheme.WINDOW_EDGE);
        UiBounds titleBar = new UiBounds(panel.x(), panel.y(), panel.width(), 22);
        painter.rect(titleBar.x(), titleBar.y(), titleBar.width(), titleBar.height() - 2, UiTheme.TITLEBAR);
        painter.rect(titleBar.x(), titleBar.bottom() - 2, titleBar.width(), 1, UiTheme.TITLEBAR_EDGE);
        painter.rect(titleBar.x(), titleBar.bottom() - 1, titleBar.width(), 1, 0xFF1E1E1F);
        painter.rect(panel.x(), titleBar.bottom(), panel.width(), panel.height() - titleBar.height(),
                UiTheme.PANEL);
        String heading = title().getString().toUpperCase(Locale.ROOT);
        // The text is centred horizontally on its emphasis width; the vertical offset works out to
        // (22 - 3 - 10 + 1) / 2 = 5.
        painter.textEmphasis(heading,
                titleBar.x() + (titleBar.width() - painter.textWidthEmphasis(heading)) / 2,
                titleBar.y() + (titleBar.height() - 3 - 10 + 1) / 2, UiTheme.TITLE_INK);
        // Focus order is rebuilt every frame: focusable file buttons in list order, then the done
        // button, which is always added.
        ArrayList<UiFocus.Target> focusables = new ArrayList<>();
        int y = titleBar.bottom() + 12;
        for (UiButton button : fileButtons) {
            button.setBounds(new UiBounds(panel.x() + 12, y, panel.width() - 24, BUTTON_HEIGHT));
            button.render(ui);
            if (button.focusable()) focusables.add(button);
            y += BUTTON_HEIGHT + SPACING;
        }
        doneButton.setBounds(new UiBounds(panel.x() + 12, panel.bottom() - 12 - BUTTON_HEIGHT,
                panel.width() - 24, BUTTON_HEIGHT));
        doneButton.render(ui);
        focusables.add(doneButton);
        ui.focus.setOrder(focusables);
        renderFocusRing(painter);
        painter.popTranslate();
        painter.popAlpha();
    }

    @Override
    protected boolean showTooltip() {
        // Tooltips are hidden during the exit animation.
        return !closing;
    }

    private boolean key(int key, int scan, int mods) {
        // Keys are consumed while closing, so none reach the buttons.
        if (closing) return true;
        // These two codes start closing. Tab cycles focus, backwards while shift is held.
        if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_BACKSPACE) { onClose(); return true; }
        // Tab first makes the focus ring visible, then steps focus by -1 while shift is held and
        // by +1 otherwise.
        if (key == GLFW.GLFW_KEY_TAB) { ui.setFocusVisible(true); ui.focus.move(host.shiftDown() ? -1 : 1); return true; }
        // Other keys go to the file buttons in order, and the first button that handles a key
        // stops the loop. The done button is asked last.
        for (UiButton button : fileButtons) {
            if (button.keyPressed(ui, key, scan, mods)) return true;
        }
        return doneButton.keyPressed(ui, key, scan, mods);
    }

}
