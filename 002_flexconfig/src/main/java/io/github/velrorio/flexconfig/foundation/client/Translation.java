/*
 * Holds the text used by the config menus: two fixed symbols for on and off, many translatable
 * keys for labels, tooltips and messages, and factory methods that build a keyed text with one
 * argument filled in. It also offers three static helpers. One reads a raw string straight from
 * the client's I18n, one turns a UiText into a Minecraft Component through MinecraftTextEngine,
 * and one joins a title and a description into a two-line tooltip. The only state is the static
 * final constants, which are built once when the class loads and shared by every caller.
 */
package io.github.velrorio.flexconfig.foundation.client;

import io.github.velrorio.flexconfig.foundation.ui.core.UiStyle;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Translation {
    /**
     * These two are literals, not translation keys, so the same check and cross symbols show in
     * every language.
     */
    public static final UiText ON_LABEL = UiText.literal("✔");
    public static final UiText OFF_LABEL = UiText.literal("❌");

    /**
     * Keys without the flexconfig prefix, such as this one, gui.cancel, gui.back,
     * menu.returnToMenu and menu.quit, reuse the game's own language entries instead of entries
     * this mod supplies.
     */
    public static final UiText RESET_TOOLTIP = UiText.translatable("controls.reset");
    public static final UiText UNDO_TOOLTIP = UiText.translatable("flexconfig.undo.tooltip");
    public static final UiText KEYBINDS_LABEL = UiText.translatable("flexconfig.keybinds");
    public static final UiText CANCEL_LABEL = UiText.translatable("gui.cancel");
    public static final UiText BACK_LABEL = UiText.translatable("gui.back");
    public static final UiText SAVE_UNAVAILABLE = UiText.translatable("flexconfig.save_unavailable");
    public static final UiText SAVE_UNAVAILABLE_INVALID = UiText.translatable("flexconfig.save_unavailable.invalid");
    public static final UiText SAVE_UNAVAILABLE_READ_ONLY = UiText.translatable("flexconfig.save_unavailable.read_only");
    public static final UiText SERVER_CONFIG_UNAVAILABLE = UiText.translatable("flexconfig.server_config.unavailable");
    public static final UiText SERVER_CONFIG_UNAVAILABLE_TOOLTIP = UiText.translatable("flexconfig.server_config.unavailable.tooltip");
    public static final UiText QUIT_CONFIRM_LABEL = UiText.translatable("flexconfig.quit.confirm");
    public static final UiText QUIT_CONFIRM_TITLE = UiText.translatable("flexconfig.quit.confirm.title");
    public static final UiText QUIT_CONFIRM_WARNING = UiText.translatable("flexconfig.quit.confirm.warning");
    /**
     * The constant names do not follow the key names: RESTART_REQUIRED_LABEL uses the
     * restart.game.text key, while RESTART_REQUIRED_WORLD uses restart.server.text.
     */
    public static final UiText RESTART_REQUIRED_LABEL = UiText.translatable("flexconfig.restart.game.text");
    public static final UiText RESTART_REQUIRED_TITLE = UiText.translatable("flexconfig.restart.title");
    public static final UiText RESTART_REQUIRED_WORLD = UiText.translatable("flexconfig.restart.server.text");
    public static final UiText RETURN_TO_MENU = UiText.translatable("menu.returnToMenu");
    public static final UiText QUIT_GAME = UiText.translatable("menu.quit");
    public static final UiText IGNORE_RESTART_LABEL = UiText.translatable("flexconfig.restart.return");
    public static final UiText COLOR_PICKER_TOOLTIP = UiText.translatable("flexconfig.color_picker.tooltip");
    public static final UiText VALIDATOR_MIN = UiText.translatable("flexconfig.validator.min");
    public static final UiText VALIDATOR_MAX = UiText.translatable("flexconfig.validator.max");
    public static final UiText UNSUPPORTED_TYPE = UiText.translatable("flexconfig.unsupported_type");
    public static final UiText MULTIPLE_ERRORS = UiText.translatable("flexconfig.validator.multiple_errors");
    public static final UiText UNLOCK_TOOLTIP = UiText.translatable("flexconfig.unlock.tooltip");
    public static final UiText LOCKED_TOOLTIP = UiText.translatable("flexconfig.locked.tooltip");
    public static final UiText CLOSE_TOOLTIP = UiText.translatable("flexconfig.close");
    public static final UiText DONE_LABEL = UiText.translatable("flexconfig.done");
    public static final UiText PAGE_RESET = UiText.translatable("flexconfig.page.reset");
    public static final UiText ROW_COPY = UiText.translatable("flexconfig.row.copy");
    public static final UiText SEARCH_CLEAR = UiText.translatable("flexconfig.search.clear");
    public static final UiText SEARCH_MENU = UiText.translatable("flexconfig.search.menu");
    public static final UiText SEARCH_NO_CHANGES = UiText.translatable("flexconfig.search.no_changes");
    public static final UiText SEARCH_PLACEHOLDER = UiText.translatable("flexconfig.search.placeholder");
    public static final UiText TOAST_UNDONE = UiText.translatable("flexconfig.toast.undone");
    public static final UiText TOOLTIP_CHANGED = UiText.translatable("flexconfig.tooltip.changed");
    public static final UiText WARN_CHEAT_TOOLTIP = UiText.translatable("flexconfig.warn.cheat.tooltip");

    /**
     * Each factory passes its single argument as the translation's format argument, so the
     * language entry decides where it appears. For example, pageResetToast(4) yields key
     * flexconfig.toast.page_reset with argument 4.
     */
    public static UiText pageResetToast(int resetCount) {
        return UiText.translatable("flexconfig.toast.page_reset", resetCount);
    }

    public static UiText searchResults(int resultCount) {
        return UiText.translatable("flexconfig.search.results", resultCount);
    }

    /**
     * The query is passed through unchanged, so whatever the user typed is shown inside the
     * message.
     */
    public static UiText searchNoMatch(String query) {
        return UiText.translatable("flexconfig.search.no_match", query);
    }

    public static UiText undoChanges(int unsavedCount) {
        return UiText.translatable("flexconfig.undo_changes", unsavedCount);
    }

    public static UiText searchChanged(int changedEntries) {
        return UiText.translatable("flexconfig.search.changed", changedEntries);
    }

    public static UiText resetTo(String defaultText) {
        return UiText.translatable("flexconfig.row.reset_to", defaultText);
    }

    public static UiText tooltipDefault(String defaultValue) {
        return UiText.translatable("flexconfig.tooltip.default", defaultValue);
    }

    /**
     * @return the current client translation, or null when the key is missing for Minecraft's active language.
     */
    @Nullable
    public static String getString(String key) {
        // Two calls are made: m_118936_(key) gates the lookup, and m_118938_(key) is called only
        // when it returns true. There is no fallback to the key itself, so every caller must
        // handle the null result.
        return I18n.m_118936_(key)
                ? I18n.m_118938_(key)
                : null;
    }

    /**
     * Only delegates to MinecraftTextEngine; this class adds nothing to the conversion.
     */
    public static Component toComponent(UiText text) {
        return MinecraftTextEngine.toComponent(text);
    }

    @NotNull
    public static UiText tooltip(@NotNull UiText title, @NotNull UiText desc) {
        // Produces the title in bold, a newline, then the description in gray. For example,
        // tooltip(RESET_TOOLTIP, d) puts a bold reset line above a gray d. The styles are applied
        // to the results of copy() rather than to the arguments, which are often the shared
        // constants above.
        return title.copy().withStyle(UiStyle.BOLD)
                .append("\n")
                .append(desc.copy().withStyle(UiStyle.GRAY));
    }
}
