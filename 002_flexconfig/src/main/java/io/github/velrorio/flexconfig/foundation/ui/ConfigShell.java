/*
 * Runs the whole config editing screen. It builds a ConfigUiModel of tabs and rows from an
 * EditingSession and lays it out in a ScreenLayout sized in logical units. Each frame it animates,
 * paints and routes input to the header, sidebar, row list, footer, popups, dialog and toasts.
 * Input enters through input(), which dispatches by event type, divides mouse coordinates by the
 * zoom, and gives the dialog, key capture and popups precedence over the panel. Rows call back
 * through the RowContext methods, and rebuildActiveTab re-creates rows and picks enter and expand
 * effects by comparing row identities. init must run first, because the ready flag gates frame and
 * input.
 */
package io.github.velrorio.flexconfig.foundation.ui;

import io.github.velrorio.flexconfig.api.FileKey;
import io.github.velrorio.flexconfig.api.RestartType;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.tree.CategoryConfigNode;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiFocus;
import io.github.velrorio.flexconfig.foundation.ui.core.UiFocusRing;
import io.github.velrorio.flexconfig.foundation.ui.core.UiMotion;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPointerRouter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPrefs;
import io.github.velrorio.flexconfig.foundation.ui.core.UiStyle;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTween;
import io.github.velrorio.flexconfig.foundation.ui.model.CaptureTarget;
import io.github.velrorio.flexconfig.foundation.ui.model.ConfigTabModel;
import io.github.velrorio.flexconfig.foundation.ui.model.ConfigUiModel;
import io.github.velrorio.flexconfig.foundation.ui.model.EditingSession;
import io.github.velrorio.flexconfig.foundation.ui.model.RemovalQueue;
import io.github.velrorio.flexconfig.foundation.ui.model.RowContext;
import io.github.velrorio.flexconfig.foundation.ui.model.SearchSession;
import io.github.velrorio.flexconfig.foundation.ui.row.ConfigRow;
import io.github.velrorio.flexconfig.foundation.ui.row.SearchEmptyRow;
import io.github.velrorio.flexconfig.foundation.ui.row.ValueRow;
import io.github.velrorio.flexconfig.foundation.ui.screen.DialogView;
import io.github.velrorio.flexconfig.foundation.ui.screen.FooterView;
import io.github.velrorio.flexconfig.foundation.ui.screen.HeaderBar;
import io.github.velrorio.flexconfig.foundation.ui.screen.RowListView;
import io.github.velrorio.flexconfig.foundation.ui.screen.ScreenLayout;
import io.github.velrorio.flexconfig.foundation.ui.screen.ShowcaseView;
import io.github.velrorio.flexconfig.foundation.ui.screen.SidebarView;
import io.github.velrorio.flexconfig.foundation.ui.screen.ToastLayer;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiButton;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiControl;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiDropdown;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiPopup;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiPopupHost;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiPopupMenu;
import io.github.velrorio.flexconfig.foundation.ui.widget.UiTextField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * The config screen. Layout and hit-testing run in logical coordinates
 * ({@code guiWidth / zoom}); the {@link #zoom} factor ({@link UiPrefs#zoom}) is
 * applied at render time as a matrix scale, and incoming mouse coordinates are
 * divided by it. Everything outside the UI (GUI size, clipboard, color picker,
 * closing the owning screen) goes through the {@link ConfigActions} host, and
 * input arrives as {@link ConfigInput}s.
 */
public class ConfigShell implements UiView, RowContext {

    /** The category selected when this screen was last open (across opens). */
    public static CategoryConfigNode lastSelectedCategory;

    private final ConfigActions host;
    /**
     * Holds the edited config, its categories, validation and save; every RowContext query below
     * is forwarded to it.
     */
    private final EditingSession<?, ?> session;
    /**
     * When true, the first open sets the backdrop fully opaque at once instead of fading it in
     * from zero.
     */
    private final boolean backdropImmediate;

    // UI infrastructure.
    private final UiContext ui = new UiContext();
    private final UiTween backdropAnim = new UiTween(0.0F);   // backdrop fade
    private final UiTween windowAnim = new UiTween(0.0F);     // config screen: fade
    /**
     * Vertical offset in logical pixels: it eases from 6 to 0 on the first open, so the panel
     * rises into place, and frame adds more while closing.
     */
    private final UiTween riseAnim = new UiTween(6.0F);       // config screen: rise
    /**
     * frame multiplies the window alpha by this value, and once it is done while closing, frame
     * runs closeAction.
     */
    private final UiTween closeAnim = new UiTween(1.0F);      // config screen close: 1 -> 0
    private final UiFocusRing focusRing = new UiFocusRing();
    private final ToastLayer toast = new ToastLayer();
    /**
     * Drives the old page's alpha and sideways drift in renderOutgoing while a tab switch plays.
     */
    private final UiTween pageOut = new UiTween(1.0F);        // outgoing page crossfade
    /**
     * Drives the incoming body's alpha and slide; rebuildActiveTab also restarts it from 0.5 for a
     * short dip.
     */
    private final UiTween pageIn = new UiTween(1.0F);         // incoming page crossfade
    private final UiPointerRouter pointer = new UiPointerRouter();
    private final DialogView dialog = new DialogView();
    private final UiPopupHost popups = new UiPopupHost();

    // State.
    private final SearchSession search;
    /**
     * Row removals whose exit animations play before the tab is rebuilt; flush returns collection
     * paths whose elements expand after the rebuild.
     */
    private final RemovalQueue removals = new RemovalQueue();
    /**
     * Search-result rows that dropped out of the results but still play their exit animation;
     * activeRows merges them back in before their anchor row.
     */
    private final List<LeavingRow> leaving = new ArrayList<>();
    /**
     * Either 1 or -1, set by selectTab: the incoming page slides in this direction and the
     * outgoing page drifts the other way.
     */
    private byte pageDirection = 1;
    /**
     * Rebuilt by init and resize; all bounds in it are logical coordinates.
     */
    private ScreenLayout layout;
    private ConfigUiModel model;
    private SidebarView sidebar;
    private ShowcaseView showcase;
    private FooterView footer;
    private RowListView contentPane;
    private UiButton doneButton;
    private HeaderBar header;
    /** Runtime zoom factor for the current viewport ({@link UiPrefs#zoom}); applied as a matrix scale at render time. */
    private int zoom = 1;
    /** Screen size in logical (layout) coordinates — {@code guiWidth / zoom}. */
    private int logicalWidth;
    private int logicalHeight;
    /**
     * Separates the first init, which plays the entry animations, from later inits, which set them
     * straight to their end values.
     */
    private boolean opened;
    /**
     * Set by beginClose and cleared in frame once the close fade has run; while set, most input is
     * swallowed.
     */
    private boolean closing;
    @Nullable
    private Runnable closeAction;
    /** Old page's rows for the crossfade. */
    private List<ConfigRow> outgoingRows = List.of();
    /**
     * Scroll offset of the outgoing page at the moment of the tab switch, so its rows stay where
     * they were while fading.
     */
    private double outgoingScroll;
    /** Bumped on each model build; compared by {@link SearchSession#needsRebuild}. */
    private int modelVersion;
    /** The GUI size layout was last built for; detects a window / scale change and re-lays out once. */
    private int lastWidth;
    private int lastHeight;
    @Nullable
    private CaptureTarget capture;
    /** While set, a rebuild plays no enter/expand effects. */
    private boolean suppressRebuildFx;
    /**
     * Set at the end of init; until then frame draws nothing and input lets only Escape close the
     * host.
     */
    private boolean ready;

    /**
     * The search session gets clearSearch as a callback; clearSearch touches the header, which
     * only exists after init has run.
     */
    public ConfigShell(ConfigActions host, ConfigHandler<?, ?> handler, boolean backdropImmediate) {
        this.host = host; this.backdropImmediate = backdropImmediate;
        this.session = new EditingSession<>(handler);
        this.search = new SearchSession(this, this::clearSearch);
    }

    /** Staggered reveal of the given rows. */
    private void revealRows(List<ConfigRow> rows) {
        // The delay grows by 14 per row from 80 and stops growing at index 9: row 3 reveals at 80
        // + 3 * 14 = 122, while rows 9 and 15 both reveal at 80 + 9 * 14 = 206.
        for (int i = 0; i < rows.size(); i++)
            // First ~10 rows get a rhythm; below that they enter together so the wait time stays bounded.
            rows.get(i).reveal(80f + Math.min(i, 9) * 14f);
    }

    /** Restore the last-selected category, if it is still among the tabs. */
    private void selectRememberedTab() {
        // Nothing remembered keeps the model's own active tab.
        if (lastSelectedCategory == null) {
            return;
        }
        List<ConfigTabModel> tabs = model.tabs();
        for (int i = 0; i < tabs.size(); i++) {
            // Matches by reference, so the remembered category is chosen again only if the rebuilt
            // model still holds that same node object.
            if (tabs.get(i).node == lastSelectedCategory) {
                model.setActive(i);
                return;
            }
        }
    }

    // --- search data ------------------------------------------------------

    private void updateSearch(String query) {
        // Pending removals are applied through a rebuild first, so the search runs over a model
        // where those rows are already gone.
        if (!removals.isEmpty()) {
            rebuildActiveTab();
        }
        // Rows still leaving from an earlier result set stop exiting; a new query starts from a
        // clean list.
        dropLeavingRows();
        search.setQuery(query);
        search.rebuild(model, modelVersion);
        ConfigTabModel tab = model.activeTab();
        // Filtered results start at the top; an empty query returns to the scroll the active tab
        // remembered.
        contentPane.setScroll(!search.filtering() && tab != null ? tab.scroll : 0);
        // The results fade in and reveal with the same staggered timing as a tab switch.
        pageIn.start(0f, 1f, UiMotion.TAB_ROWS_IN);
        revealRows(search.rows());
    }

    /** Recompute search results and let removed matching rows leave through the result surface they used to occupy. */
    private void rebuildSearchResults() {
        // A snapshot is taken only when results were showing; List.copyOf keeps the old order
        // after search.rebuild runs.
        List<ConfigRow> before = search.filtering()
            ? List.copyOf(search.rows())
            : null;
        search.rebuild(model, modelVersion);
        // Exit animations need a result list both before and after; switching into or out of
        // filtering just drops the leaving rows.
        if (before != null && search.filtering()) {
            startLeavingRows(before, search.rows());
        } else {
            dropLeavingRows();
        }
    }

    /** Start exit animations for value rows that are absent from the new result list. */
    private void startLeavingRows(List<ConfigRow> before, List<ConfigRow> after) {
        // A row counts as still present when the new list holds the same object or any row with an
        // equal identity, because a rebuild can produce new row objects for the same entry.
        HashMap<Object, ConfigRow> afterById = new HashMap<>();
        Set<ConfigRow> afterSet = Collections.newSetFromMap(new IdentityHashMap<>());
        for (ConfigRow row : after) {
            afterSet.add(row);
            Object id = row.identity();
            if (id != null)
                afterById.put(id, row);
        }
        // Leaving rows that are back in the results stop exiting and leave this list; all others
        // keep animating.
        leaving.removeIf(item -> {
            ConfigRow row = item.row();
            Object id = row.identity();
            if (!afterSet.contains(row) && (id == null || !afterById.containsKey(id)))
                return false;
            row.cancelExit();
            return true;
        });
        for (int i = 0; i < before.size(); i++) {
            ConfigRow row = before.get(i);
            // Only value rows animate out, and rows already exiting keep the entry they have.
            if (!(row instanceof ValueRow) || row.exiting())
                continue;
            Object id = row.identity();
            if ((id != null && afterById.containsKey(id)) || afterSet.contains(row))
                continue;
            // The anchor is the first later row of the old list that survives, by identity or by
            // reference, and the leaving row is drawn just before it. Example: old results A, B, C
            // and new results A, C give B the anchor C, so activeRows shows A, B, C until B has
            // exited.
            ConfigRow anchor = null;
            for (int j = i + 1; j < before.size() && anchor == null; j++) {
                ConfigRow next = before.get(j);
                Object nextId = next.identity();
                if (nextId != null)
                    anchor = afterById.get(nextId);
                if (anchor == null && afterSet.contains(next))
                    anchor = next;
            }
            // If nothing after it survives and only the empty-results row is left, the row leaves
            // in front of that placeholder; otherwise a null anchor makes activeRows append it at
            // the end.
            if (anchor == null && after.size() == 1 && after.get(0) instanceof SearchEmptyRow)
                anchor = after.get(0);
            row.onExit();
            leaving.add(new LeavingRow(row, anchor));
        }
    }

    private void dropLeavingRows() {
        // Every pending exit is cancelled before the list is cleared, so no row stays in an
        // exiting state once it is forgotten.
        for (LeavingRow item : leaving)
            item.row().cancelExit();
        leaving.clear();
    }

    private void clearSearch() {
        // Resets both the query and the Changed-Only filter in the session and the header, then
        // reruns updateSearch so scroll and reveal follow.
        search.clear();
        header.setChangedSelected(false);
        header.searchField().setValue("");
        updateSearch("");
    }

    /** Toggle the Changed-Only filter and re-run the current query. */
    private void toggleChanged() {
        // The search field's current text is kept and searched again under the new filter state.
        search.setChangedOnly(!search.changedOnly());
        header.setChangedSelected(search.changedOnly());
        updateSearch(header.searchField().value());
    }

    // --- menu -------------------------------------------------------------

    /** The page menu: acts only on this tab's values. */
    private void openPageMenu() {
        ArrayList<UiPopupMenu.Item> items = new ArrayList<>();
        ConfigTabModel tab = model.activeTab();
        // The only item, Reset, is enabled only when there is an active tab holding a non-default
        // value; the menu callback runs the chosen item's action by index.
        items.add(new UiPopupMenu.Item(Translation.PAGE_RESET, tab != null && !tab.isDefaultValue(), false, this::resetPage));
        UiPopupMenu menu = new UiPopupMenu(items, i -> items.get(i).action().run());
        // The menu opens just below the header's page-menu button, 2 logical pixels under its
        // bottom edge.
        menu.place(layout.panel, header.pageMenuBounds().x(), header.pageMenuBounds().bottom() + 2);
        openPopup(menu);
    }

    /** Reset the active tab's values, with an undo toast. */
    private void resetPage() {
        ConfigTabModel tab = model.activeTab();
        // With no active tab there is nothing to reset and no toast.
        if (tab == null) {
            return;
        }
        ArrayList<Runnable> restores = new ArrayList<>();
        // Each resettable value row copies its current editing value with copyForEditing before
        // the reset, and its undo closure writes that copy back.
        for (ConfigRow row : tab.rows) {
            if (!(row instanceof ValueRow valueRow) || !valueRow.canReset()) continue;
            ValueConfigNode node = valueRow.node();
            Object previous = node.copyForEditing(node.getEditingValue(session.config()));
            valueRow.resetToDefault();
            restores.add(() -> node.setEditingValue(previous));
        }
        // When no row was reset there is no refresh and no toast.
        if (restores.isEmpty()) return;
        refresh();
        toast.info(Translation.pageResetToast(restores.size()), Translation.UNDO_TOOLTIP, () -> {
            removals.flush();                    // finish pending removals first
            // Undo writes back every saved value, then rebuilds the tab so its rows match the
            // restored values.
            for (Runnable r : restores) r.run();
            rebuildActiveTab();
            toast.info(Translation.TOAST_UNDONE);
        });
    }

    /** Right-click -> small context menu with a contextual reset and copy value. */
    private void openRowMenu(ValueRow row, double mouseX, double mouseY) {
        ArrayList<UiPopupMenu.Item> items = new ArrayList<>();
        // Reset is enabled only when the row allows it; Copy is always enabled and sends the row's
        // displayed value text to the host clipboard.
        items.add(new UiPopupMenu.Item(row.resetLabel(), row.canReset(), false, row::resetToDefault));
        items.add(new UiPopupMenu.Item(Translation.ROW_COPY, true, false, () -> host.copyToClipboard(row.valueText())));
        UiPopupMenu menu = new UiPopupMenu(items, i -> items.get(i).action().run());
        // mouseX and mouseY are already logical here, because mouseDown divides them by the zoom
        // before calling this.
        menu.place(layout.panel, (int) mouseX, (int) mouseY);
        openPopup(menu);
    }

    // --- tabs and input / key navigation -----------------------------------------------------------

    private void selectTab(int index) {
        // Pending removals are applied before leaving the tab, so they do not carry over to the
        // next page.
        if (!removals.isEmpty()) {
            rebuildActiveTab();
        }
        closeDropdown();
        boolean wasFiltering = search.filtering();
        // Selecting the tab that is already active only drops focus and plays nothing.
        if (index == model.activeIndex()) {
            ui.focus.clear();
            return;
        }
        ConfigTabModel currentTab = model.activeTab();
        // While search results are showing, a tab switch keeps the results and plays no page
        // transition; only the active index changes.
        if (!wasFiltering) {
            // Direction is the sign of the index change: going from tab 2 to tab 5 gives 1, from 5
            // to 2 gives -1, and a zero result falls back to 1.
            pageDirection = (byte) Integer.signum(index - model.activeIndex());
            if (pageDirection == 0) pageDirection = 1;
            if (currentTab != null) {
                // The old rows and scroll are kept for renderOutgoing to draw while pageOut fades.
                // The scroll is also stored on the tab so it comes back when the tab is shown
                // again.
                outgoingRows = currentTab.rows;
                outgoingScroll = contentPane.scroll();
                currentTab.scroll = contentPane.scroll();
                pageOut.start(1f, 0f, UiMotion.TAB_ROWS_IN);
                pageIn.start(0f, 1f, UiMotion.TAB_ROWS_IN);
            }
            // A normal tab switch clears the query and the Changed-Only toggle together with any
            // leaving rows.
            header.searchField().setValue("");
            dropLeavingRows();
            search.clear();
            search.rebuild(model, modelVersion);
            header.setChangedSelected(false);
        }
        model.setActive(index);
        ConfigTabModel next = model.activeTab();
        if (next == null) {
            ui.focus.clear();
            return;
        }
        // Remembered in the static field, so reopening the screen can select this category again.
        lastSelectedCategory = next.node;
        if (!wasFiltering) {
            // The remembered scroll is clamped to the current content size before use, since the
            // layout may have changed since the tab was last shown.
            next.clampScroll(layout.content.height(), layout.content.width());
            contentPane.setScroll(next.scroll);
            revealRows(next.rows);
        }
        ui.focus.clear();
    }

    // --- lifecycle ---------------------------------------------------------

    /** Recompute the runtime zoom ({@link UiPrefs#zoom}) for the current viewport + prefs and derive the logical size. */
    private void recomputeZoom() {
        // The logical size is integer division by the zoom, floored at 1: an 854 by 480 GUI at
        // zoom 2 lays out as 427 by 240.
        zoom = UiPrefs.zoom(host.guiWidth(), host.guiHeight());
        logicalWidth = Math.max(1, host.guiWidth() / zoom);
        logicalHeight = Math.max(1, host.guiHeight() / zoom);
    }

    // --- overlay render / input -------------------------------------------------

    private boolean key(ConfigInput.Key key) {
        // Keys pass down a fixed chain of handlers, and the first one that consumes the key stops
        // the rest; while closing every key is swallowed.
        if (closing) return true;
        int keyCode = key.keyCode(), scanCode = key.scanCode(), modifiers = key.modifiers();
        if (dialog.open()) return dialog.keyPressed(keyCode);       // modal: swallow all
        // An active capture target gets the key next; if it declines, handling goes on down the
        // chain.
        if (capture != null && capture.captureKey(keyCode))
            return true;
        UiPopup popup = activePopup();
        if (popup != null && popup.popupKeyPressed(ui, keyCode, scanCode, modifiers)) return true;
        // Escape is always consumed. A focused text field other than search gets the key itself.
        // In the search field, a non-empty query or an active Changed-Only filter is cleared
        // first, and only an already empty search closes the screen.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            UiFocus.Target focused = ui.focus.current();
            if (focused instanceof UiTextField textField) {                // field first, never the screen
                if (textField != header.searchField()) {
                    textField.keyPressed(ui, keyCode, scanCode, modifiers);
                } else if (textField.value().isEmpty() && !search.changedOnly()) {
                    onClose();
                } else {
                    clearSearch();
                }
            } else {
                onClose();
            }
            return true;
        }
        // Tab moves focus forward and Shift+Tab moves it backward, showing the focus ring, through
        // the order frame builds each frame.
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            ui.setFocusVisible(true);
            ui.focus.move(host.shiftDown() ? -1 : 1);
            return true;
        }
        if (header.keyPressed(ui, keyCode, scanCode, modifiers)) return true;
        switch (keyCode) {
            // Arrow, Home and End fall through to the later handlers when no row control can take
            // focus.
            case GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_UP, GLFW.GLFW_KEY_HOME, GLFW.GLFW_KEY_END -> {
                if (navigateRow(keyCode)) return true;
            }
            default -> {
            }
        }
        if (keyCode == GLFW.GLFW_KEY_PAGE_UP || keyCode == GLFW.GLFW_KEY_PAGE_DOWN) {
            // Page Up and Page Down scroll by one content height in logical pixels.
            int delta = keyCode == GLFW.GLFW_KEY_PAGE_UP ? -layout.content.height() : layout.content.height();
            contentPane.scrollBy(delta);
            return true;
        }
        if (header.closeKeyPressed(ui, keyCode, scanCode, modifiers)) return true;
        // Shown rows, including leaving ones, then footer controls get the key in order.
        for (ConfigRow row : activeRows()) {
            if (row.keyPressed(ui, keyCode, scanCode, modifiers)) return true;
        }
        for (UiControl control : footer.controls()) {
            if (control.keyPressed(ui, keyCode, scanCode, modifiers)) return true;
        }
        // Backspace that nothing above consumed closes the screen.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            onClose();
            return true;
        }
        return false;
    }

    // --- UiView implementation -----------------------------------------------------------------

    @Override
    public void init() {
        // Transient input and animation state is reset first, because init also runs again on a
        // screen that is already open.
        capture = null;
        pointer.clear();
        popups.clear();
        removals.flush();
        dropLeavingRows();
        suppressRebuildFx = false;
        outgoingRows = List.of();
        ui.setDragOwner(null);
        ui.focus.clear();

        // The handler's accent colour is applied before any widget is built.
        ui.setAccent(session.handler().getAccent());
        session.begin();
        // The first open plays the backdrop, fade and rise animations; a later init cancels any
        // close in progress and sets every animation to its end value.
        if (!opened) {
            opened = true;
            if (backdropImmediate) backdropAnim.snap(1f);
            else backdropAnim.start(0f, 1f, UiMotion.BACKDROP_IN);
            windowAnim.start(0f, 1f, UiMotion.ENTER);
            riseAnim.start(6f, 0f, UiMotion.ENTER);
        } else {
            // Re-init after the first open: cancel any close and settle the animations.
            closing = false;
            closeAction = null;
            backdropAnim.snap(1f);
            closeAnim.snap(1f);
            windowAnim.snap(1f);
            riseAnim.snap(0f);
        }
        recomputeZoom();
        // The layout is told whether the handler supplies a menu icon, which ShowcaseView draws.
        layout = new ScreenLayout(logicalWidth, logicalHeight, session.handler().getMenuOptions().icon() != null);
        lastWidth = host.guiWidth();
        lastHeight = host.guiHeight();
        // The keybind category is built before model.build reads the session's categories.
        session.buildKeybindCategory();

        model = new ConfigUiModel(this);
        model.build(session.categories());
        // The version bump lets the search session see that its results came from an older model.
        modelVersion++;
        selectRememberedTab();

        doneButton = new UiButton(Translation.DONE_LABEL.copy().withStyle(UiStyle.BOLD),
            UiButton.Style.PRIMARY, this::done);
        header = new HeaderBar(this::onClose, this::undoAll, this::openPageMenu, this::updateSearch, this::toggleChanged);
        sidebar = new SidebarView(model, this::selectTab);
        showcase = new ShowcaseView(session.handler().getMenuOptions().icon());
        sidebar.setBounds(layout.tabs);
        footer = new FooterView(doneButton);
        footer.setBounds(layout.footer);
        // The row list asks activeRows for its rows each time, so search results and leaving rows
        // appear without being handed over.
        contentPane = new RowListView(layout.content, this::activeRows);
        contentPane.setBounds(contentPaneBounds());
        contentPane.setPitch(UiTheme.ROW_HEIGHT);

        // The text query is dropped because a new header with its own search field is built above,
        // while the Changed-Only flag is kept.
        search.clearQuery();
        search.rebuild(model, modelVersion);
        refresh();

        if (search.changedOnly()) {                 // re-apply a Changed-Only filter kept from before
            updateSearch("");
        }
        ConfigTabModel activeTab = model.activeTab();
        // With no active tab there is nothing to reveal.
        revealRows(activeTab == null ? List.of() : activeTab.rows);
        ready = true;
    }

    @Override
    public void resize() {
        // Before init has built the model there is nothing to lay out.
        if (model == null) return;
        recomputeZoom();
        // Only the layout and view bounds are rebuilt; rows, model and search state are kept.
        layout = new ScreenLayout(logicalWidth, logicalHeight, session.handler().getMenuOptions().icon() != null);
        lastWidth = host.guiWidth();
        lastHeight = host.guiHeight();
        sidebar.setBounds(layout.tabs);
        footer.setBounds(layout.footer);
        contentPane.setBounds(contentPaneBounds());
        contentPane.setContent(layout.content);
        ConfigTabModel tab = model.activeTab();
        if (tab != null) {
            // The tab's scroll is clamped, since the new content height can be smaller than the
            // old one.
            tab.clampScroll(layout.content.height(), layout.content.width());
            contentPane.setScroll(tab.scroll);
        }
    }

    @Override
    public void frame(@NotNull GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // Nothing is drawn until init has finished.
        if (!ready) return;
        ui.onRefresh(this::refresh);
        // The pointer is converted to logical coordinates so hover tests match the input handlers,
        // which divide by the zoom as well.
        double virtualX = (double) mouseX / zoom;
        double virtualY = (double) mouseY / zoom;
        ui.beginFrame(gui, partialTick, virtualX, virtualY);
        ui.viewport(logicalWidth, logicalHeight);

        backdropAnim.update(partialTick);
        windowAnim.update(partialTick);
        riseAnim.update(partialTick);
        closeAnim.update(partialTick);
        // suppressRebuildFx is reset in a finally block, so an exception in the rebuild cannot
        // leave later rebuilds without effects.
        if (!removals.isEmpty() && removals.finished()) {
            suppressRebuildFx = true;
            try { rebuildActiveTab(); } finally { suppressRebuildFx = false; }   // finished removals: rebuild quietly
        }

        UiPainter painter = ui.painter;
        // The backdrop is drawn in GUI pixels before the zoom scale is pushed, so it covers the
        // whole screen.
        painter.rect(0, 0, host.guiWidth(), host.guiHeight(), UiTheme.mulAlpha(UiTheme.BACKDROP_TOP, backdropAnim.value()));

        // Once the close fade ends, the stored action runs once and the frame stops drawing. Both
        // fields are cleared before the action runs, so anything it triggers finds no close
        // pending.
        if (closing && closeAnim.done()) {
            Runnable action = closeAction;
            closing = false;
            closeAction = null;
            if (action != null) action.run();
            return;
        }

        // Self-heal a GUI-scale / window change: rebuild to the new size before drawing.
        if (layout == null || lastWidth != host.guiWidth() || lastHeight != host.guiHeight()) {
            resize();
        }

        float alpha = closeAnim.value();
        painter.pushScale(zoom);
        // While closing, the panel sinks by up to 4 extra logical pixels as closeAnim falls from 1
        // to 0: at an alpha of 0.25 the extra offset is (1 - 0.25) * 4 = 3.
        float rise = riseAnim.value() + (closing ? (1f - alpha) * 4f : 0f);

        // The alpha and translate pushed here are popped near the end of the frame, after footer,
        // focus ring and popups, so all of them share the panel's fade and rise.
        painter.pushAlpha(windowAnim.value() * alpha);
        painter.pushTranslate(0, rise);
        // Two offset shadow rectangles and a one-pixel edge border frame the panel before any
        // content is drawn.
        painter.rect(layout.panel.x() + 4, layout.panel.y() + 4, layout.panel.width(), layout.panel.height(), UiTheme.SHADOW);
        painter.rect(layout.panel.x() + 2, layout.panel.y() + 2, layout.panel.width(), layout.panel.height(), UiTheme.SHADOW);
        painter.border(layout.panel.x() - 1, layout.panel.y() - 1, layout.panel.width() + 2, layout.panel.height() + 2, UiTheme.WINDOW_EDGE);
        painter.rect(layout.header.x(), layout.header.y(), layout.header.width(), layout.header.height() - 2, UiTheme.TITLEBAR);
        painter.rect(layout.header.x(), layout.header.bottom() - 2, layout.header.width(), 1, UiTheme.TITLEBAR_EDGE);
        painter.rect(layout.header.x(), layout.header.bottom() - 1, layout.header.width(), 1, 0xFF1E1E1F);
        painter.rect(layout.sidebar, UiTheme.SIDEBAR);
        painter.rect(layout.sidebar.right(), layout.sidebar.y(), layout.panel.right() - layout.sidebar.right(),
            layout.sidebar.height(), UiTheme.PANEL);
        painter.rect(layout.sidebar.right(), layout.sidebar.y(), 1, layout.sidebar.height(), 0xFF1E1E1F);

        // The header gets a fresh Info each frame, so the search count and the page-menu state
        // stay current.
        header.render(ui, layout, headerInfo());
        showcase.render(ui, layout.showcase);
        sidebar.render(ui);

        if (search.needsRebuild(modelVersion) && ui.dragOwner() == null) {   // never free rows out from under a drag
            rebuildSearchResults();
        }

        ConfigTabModel tab = model.activeTab();
        // The content height is updated before drawing, so scroll limits reflect rows added or
        // removed since the last frame.
        contentPane.updateContentHeight();
        pageOut.update(partialTick);
        pageIn.update(partialTick);
        // The outgoing page is drawn first, under the incoming one, only while pageOut is still
        // running and rows were kept.
        if (!pageOut.done() && !outgoingRows.isEmpty()) {
            renderOutgoing(ui, outgoingRows, outgoingScroll);
        }
        ui.painter.pushAlpha(pageIn.value());
        ui.painter.pushTranslate((1f - pageIn.value()) * 24f * pageDirection, 0); // incoming body slides in the direction of travel
        contentPane.render(ui);
        // Leaving rows whose exit has finished are dropped after they were drawn; their exit state
        // is cancelled before they are forgotten.
        Iterator<LeavingRow> iterator = leaving.iterator();
        while (iterator.hasNext()) {
            ConfigRow row = iterator.next().row();
            if (!row.exited()) {
                continue;
            }
            row.cancelExit();
            iterator.remove();
        }
        ui.painter.popTranslate();
        ui.painter.popAlpha();

        // Focus order is rebuilt every frame: row controls, then header targets, then focusable
        // footer controls, then an open dropdown's filter field.
        ArrayList<UiFocus.Target> focusables = new ArrayList<>();
        contentPane.addFocusables(focusables);
        focusables.addAll(header.focusables());
        for (UiControl control : footer.controls()) {
            if (control.focusable()) focusables.add(control);
        }
        UiDropdown openDropdown = popups.openDropdown();
        if (openDropdown != null) {
            focusables.add(openDropdown.filterField());
        }
        ui.focus.setOrder(focusables);

        // Without a filter the tab keeps the live scroll, so tab switches and rebuilds can bring
        // it back.
        if (!search.filtering() && tab != null) {
            tab.scroll = contentPane.scroll();
        }
        footer.render(ui);

        focusRing.render(ui);
        popups.render(ui);
        painter.popTranslate();              // rise
        painter.popAlpha();                  // window fade

        // Dialog and toasts are drawn after the panel's fade and rise are popped, so they do not
        // move with the panel but are still zoomed.
        if (dialog.open()) {
            dialog.render(ui, logicalWidth, logicalHeight);
        }
        toast.update(ui, partialTick);
        toast.render(ui, logicalWidth, logicalHeight);

        // Tooltips are not shown during the close fade.
        if (!closing) {
            ui.renderTooltip();
        }
        painter.popScale();                  // zoom
    }

    @Override
    public boolean input(ConfigInput event) {
        // Before init completes every event is consumed; Escape closes the host directly, since
        // there is no screen to fade out yet.
        if (!ready) {
            if (event instanceof ConfigInput.Key key && key.keyCode() == GLFW.GLFW_KEY_ESCAPE) {
                host.close();
            }
            return true;
        }
        if (event instanceof ConfigInput.MouseDown press) {
            return mouseDown(press.x(), press.y(), press.button());
        }
        if (event instanceof ConfigInput.MouseUp release) {
            return mouseUp(release.x(), release.y(), release.button());
        }
        if (event instanceof ConfigInput.MouseDrag drag) {
            return mouseDrag(drag.x(), drag.y(), drag.button(), drag.dragX(), drag.dragY());
        }
        if (event instanceof ConfigInput.Scroll scroll) {
            return scroll(scroll.x(), scroll.y(), scroll.scrollY());
        }
        if (event instanceof ConfigInput.Key key) {
            return key(key);
        }
        if (event instanceof ConfigInput.Char typed) {
            return charType(typed.codePoint());
        }
        return false;
    }

    @Override
    public void onClose() {
        if (closing) return;                            // ignore repeats during the fade-out
        closeDropdown();
        capture = null;
        // When the session reports isActiveValue, the screen fades out and closes directly;
        // otherwise the quit confirmation opens, and closing happens only through its action.
        if (isActiveValue()) {
            beginClose(host::close);
            return;
        }
        // Discarding changes: restore the keybinds before closing.
        showDialog(() -> {
            session.restoreTriggerKeybinds();
            beginClose(host::close);
        });
    }

    @Override
    public void onRemoved() {
        // Drops any pressed control, drag owner and tooltip, so nothing keeps pointer state after
        // the screen is removed.
        pointer.clear();
        ui.setDragOwner(null);
        ui.clearTooltip();
    }

    /** True from the moment closing starts, including during the fade-out. */
    @Override
    public boolean closed() {
        return closing;
    }

    @Override
    public void refresh() {
        // Returns early until init has built the model, and refreshes only the model while the
        // done button does not exist yet.
        if (model == null) {
            return;
        }
        model.refreshAll();
        if (doneButton == null) {
            return;
        }
        // Any change can alter search matches, so the results are marked for a rebuild, which
        // frame performs.
        search.markDirty();
        UiText blocked = doneBlockedReason();
        doneButton.tooltip(blocked);
        // Done stays clickable when saving is possible, when the session is read-only, or when
        // isActiveValue holds, since done() then closes instead of saving. It is disabled only for
        // an editable session with validation errors.
        doneButton.setEnabled(blocked == null || !session.editable() || isActiveValue());
        int changed = model.changedCount();
        header.setUndo(changed, session.editable());
        header.setChanged(model.defaultChangedCount(), search.changedOnly());
    }

    private UiBounds contentPaneBounds() {
        UiBounds content = layout.content;
        // The content area is widened rightward to the scrollbar's right edge, so the pane's hit
        // area includes the bar: content x 100 and a scrollbar right edge of 400 give a width of
        // 300.
        return new UiBounds(content.x(), content.y(), layout.scrollbar.right() - content.x(), content.height());
    }

    private HeaderBar.Info headerInfo() {
        ConfigTabModel tab = model.activeTab();
        // The page-menu flag is set only without a filter and when the active tab holds a
        // non-default value, matching the Reset item's condition.
        return new HeaderBar.Info(session.root().modId(), session.root().fileName(), session.restartType() != null,
            search.filtering(), search.count(), !search.filtering() && tab != null && !tab.isDefaultValue());
    }

    /**
     * The outgoing page for the crossfade: lays the old rows out at their last scroll
     * and draws them fading and drifting opposite to the direction of travel.
     */
    private void renderOutgoing(UiContext ui, List<ConfigRow> rows, double scroll) {
        // Rows are stacked from the content top minus the saved scroll, each sized by heightFor at
        // the content width; only rows that meet the content area are drawn, inside a scissor.
        int y = layout.content.y() - (int) Math.round(scroll);
        UiBounds content = layout.content;
        ui.painter.pushAlpha(pageOut.value());
        // The old page drifts up to 16 logical pixels against pageDirection as pageOut falls to 0,
        // while the incoming page slides up to 24 along it.
        ui.painter.pushTranslate(-(1f - pageOut.value()) * 16f * pageDirection, 0);
        ui.painter.scissorOn(content);
        for (ConfigRow row : rows) {
            int height = row.heightFor(content.width());
            UiBounds bounds = new UiBounds(content.x(), y, content.width(), height);
            row.setBounds(bounds);
            if (bounds.intersects(content)) row.render(ui);
            y += height;
        }
        ui.painter.scissorOff();
        ui.painter.popTranslate();
        ui.painter.popAlpha();
    }

    // --- input -------------------------------------------------------------

    private boolean mouseDown(double mouseX, double mouseY, int button) {
        if (closing) return true;              // closing: the panel eats all
        // Convert GUI pixels to the logical space layout and hit-testing run in.
        mouseX /= zoom;
        mouseY /= zoom;
        // A mouse click hides the keyboard focus ring until Tab or the arrow keys show it again.
        ui.setFocusVisible(false);
        ui.pointer(mouseX, mouseY);
        // Toasts, then the modal dialog, then an active capture target get the click before the
        // panel does.
        if (toast.mouseClicked(mouseX, mouseY, button)) return true;
        if (dialog.open()) {
            dialog.mouseDown(ui, pointer, mouseX, mouseY, button);
            return true;
        }
        if (capture != null) {
            // A capture target consumes any mouse button.
            capture.captureMouse(button);
            return true;
        }
        // The right button closes any dropdown and opens the row menu over a value row that is not
        // exiting; other non-left buttons are ignored.
        if (button == 1) {
            closeDropdown();
            if (layout.content.contains(mouseX, mouseY)) {
                ConfigRow row = contentPane.rowAt(ui, mouseY);
                if (row instanceof ValueRow valueRow && !row.exiting()) {
                    openRowMenu(valueRow, mouseX, mouseY);
                    return true;
                }
            }
            return false;
        }
        if (button != 0) return false;

        // A left click outside an open popup closes the dropdown. If the click landed on the
        // dropdown's own cell it is consumed, so the cell does not open the dropdown again at
        // once.
        UiPopup popup = activePopup();
        if (popup != null) {
            if (popup.isOverPopup(mouseX, mouseY)) {
                return popup.popupMouseClicked(ui, mouseX, mouseY, button);
            }
            UiDropdown openDropdown = popups.openDropdown();
            boolean onCell = openDropdown != null && openDropdown.bounds().contains(mouseX, mouseY);
            closeDropdown();
            if (onCell) return true;
        }

        // Press targets are tried in order: header, sidebar, footer controls, the row list, then
        // the row under the pointer.
        if (header.press(pointer, ui, mouseX, mouseY, button)) return true;
        if (pointer.press(ui, sidebar, mouseX, mouseY, button)) return true;
        for (UiControl control : footer.controls()) {
            if (pointer.press(ui, control, mouseX, mouseY, button)) return true;
        }
        if (pointer.press(ui, contentPane, mouseX, mouseY, button)) return true;
        if (layout.content.contains(mouseX, mouseY)) {                 // a click on a row's own background
            ConfigRow row = contentPane.rowAt(ui, mouseY);
            if (pointer.press(ui, row, mouseX, mouseY, button)) return true;
        }
        // A click that hit nothing removes focus.
        ui.focus.clear();
        return false;
    }

    private boolean mouseUp(double mouseX, double mouseY, int button) {
        // Only left-button releases are routed.
        if (button != 0) return false;
        mouseX /= zoom;
        mouseY /= zoom;
        ui.pointer(mouseX, mouseY);
        if (toast.mouseReleased(mouseX, mouseY, button)) {
            return true;
        }
        // A control the pointer router registered on press gets the release wherever the pointer
        // is now.
        if (pointer.pressed() != null) {
            return pointer.release(ui, mouseX, mouseY, button);
        }
        boolean handled = false;
        UiPopup popup = activePopup();
        if (popup != null) handled = popup.popupMouseReleased(ui, mouseX, mouseY, button);
        // Without a pressed control, the popup and then the row list may take the release, and any
        // drag owner is cleared.
        if (!handled) handled = contentPane.mouseReleased(ui, mouseX, mouseY, button);
        ui.setDragOwner(null);
        return handled;
    }

    private boolean mouseDrag(double mouseX, double mouseY, int button, double dragX, double dragY) {
        mouseX /= zoom;
        mouseY /= zoom;
        ui.pointer(mouseX, mouseY);
        // A control that owns the drag gets every drag event, even when the pointer leaves its
        // bounds.
        if (ui.dragOwner() instanceof UiControl control) {
            return control.mouseDragged(ui, mouseX, mouseY, button, dragX, dragY);
        }
        if (sidebar.mouseDragged(ui, mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return contentPane.mouseDragged(ui, mouseX, mouseY, button, dragX, dragY);
    }

    private boolean scroll(double mouseX, double mouseY, double scrollY) {
        // While the dialog is open, scrolling is swallowed so nothing beneath it moves.
        if (dialog.open()) return true;                 // modal: nothing scrolls beneath
        mouseX /= zoom;
        mouseY /= zoom;
        UiPopup popup = activePopup();
        // A popup under the pointer scrolls itself; the sidebar area scrolls the tab list;
        // anything else goes to the row list.
        if (popup != null && popup.isOverPopup(mouseX, mouseY)) {
            return popup.popupMouseScrolled(scrollY);
        }
        if (layout.tabs.contains(mouseX, mouseY)) {
            sidebar.wheel(scrollY);
            return true;
        }
        return contentPane.mouseScrolled(ui, mouseX, mouseY, scrollY);
    }

    private boolean charType(char codePoint) {
        // Typed characters are swallowed while closing, while the dialog is open, and during a
        // capture.
        if (closing || dialog.open()) return true;
        if (capture != null) return true;
        UiPopup popup = activePopup();
        if (popup != null && popup.popupCharTyped(ui, codePoint)) return true;
        // The search field is tried before the rows, so typing goes to it whenever it accepts the
        // character.
        if (header.searchField().charTyped(ui, codePoint)) return true;
        for (ConfigRow row : activeRows()) {
            if (row.charTyped(ui, codePoint)) return true;
        }
        return false;
    }

    /**
     * Arrow / Home / End row navigation across the focusable controls of the
     * active rows, wrapping at both ends.
     */
    private boolean navigateRow(int keyCode) {
        // Collects the focusable controls of all shown rows in order, leaving rows included. With
        // 4 controls and focus outside them (index -1), Up goes to index 3 and Down to index 0;
        // from index 3 Down wraps to 0.
        List<ConfigRow> rows = activeRows();
        ArrayList<UiControl> controls = new ArrayList<>();
        for (ConfigRow row : rows) {
            for (UiControl control : row.controls()) {
                if (control.focusable()) controls.add(control);
            }
        }
        if (controls.isEmpty()) return false;
        UiFocus.Target current = ui.focus.current();
        int index = current instanceof UiControl control ? controls.indexOf(control) : -1;
        int next;
        switch (keyCode) {
            case GLFW.GLFW_KEY_UP -> next = index <= 0 ? controls.size() - 1 : index - 1;
            case GLFW.GLFW_KEY_DOWN -> next = index >= 0 && index < controls.size() - 1 ? index + 1 : 0;
            case GLFW.GLFW_KEY_HOME -> next = 0;
            case GLFW.GLFW_KEY_END -> next = controls.size() - 1;
            default -> {
                return false;
            }
        }
        ui.setFocusVisible(true);
        ui.focus.set(controls.get(next));
        // The row list scrolls so the newly focused control is in view.
        contentPane.ensureVisible(controls.get(next));
        return true;
    }

    /** The rows currently shown, including rows still playing their leave animation next to their anchors. */
    private List<ConfigRow> activeRows() {
        // Returns the base list itself when nothing is leaving, and a new merged list otherwise.
        List<ConfigRow> rows;
        if (search.filtering()) {
            rows = search.rows();
        } else {
            ConfigTabModel tab = model.activeTab();
            rows = tab == null ? List.of() : tab.rows;
        }
        if (leaving.isEmpty())
            return rows;
        ArrayList<ConfigRow> merged = new ArrayList<>(rows.size() + leaving.size());
        merged.addAll(rows);
        // Leaving rows already in the base list are skipped; the others go before their anchor or
        // at the end. Each insertion shifts the anchor along, so rows sharing an anchor sit before
        // it in the order they were added.
        for (LeavingRow item : leaving) {
            if (rows.contains(item.row()))
                continue;
            int index = item.anchor() == null ? -1 : merged.indexOf(item.anchor());
            merged.add(index < 0 ? merged.size() : index, item.row());
        }
        return merged;
    }

    // --- dirty state -------------------------------------------------------

    private void showDialog(Runnable action) {
        // Dropdown, capture and focus are cleared so the modal dialog alone receives input.
        closeDropdown();
        capture = null;
        dialog.open(Translation.QUIT_CONFIRM_TITLE, Translation.QUIT_CONFIRM_WARNING, action);
        ui.focus.clear();
    }

    // --- close / restart ---------------------------------------------------

    private void beginClose(Runnable action) {
        // Only starts the fade; frame runs the action once closeAnim is done.
        closing = true;
        closeAction = action;
        closeAnim.start(1f, 0f, UiMotion.EXIT);
    }

    private void saveAndQuit() {
        // Read-only sessions never save, and a failed save leaves the screen open.
        if (!session.editable()) return;
        RestartType restartType = session.restartType();
        if (!session.save()) return;

        // A world restart is not needed when no world is loaded, so the screen just closes.
        if (restartType == RestartType.WORLD && !host.inWorld()) {
            restartType = null;
        }
        if (restartType == null) {
            beginClose(host::close);
            return;
        }

        // For a world restart, the confirm button reads return to menu on a local server and
        // disconnect otherwise, and both lead to disconnectGame; other restart types offer
        // quitting the game.
        if (restartType == RestartType.WORLD) {
            showRestartDialog(Translation.RESTART_REQUIRED_WORLD,
                host.localServer() ? Translation.RETURN_TO_MENU : UiText.translatable("menu.disconnect"),
                () -> beginClose(host::disconnectGame));
        } else {
            showRestartDialog(Translation.RESTART_REQUIRED_LABEL,
                Translation.QUIT_GAME, () -> beginClose(host::stopGame));
        }
    }

    private void showRestartDialog(UiText body,
                                   UiText confirmLabel,
                                   Runnable confirmAction) {
        closeDropdown();
        capture = null;
        ui.focus.clear();
        // The ignore button closes the screen without any restart.
        dialog.open(Translation.RESTART_REQUIRED_TITLE, body,
            confirmLabel, Translation.IGNORE_RESTART_LABEL,
            confirmAction, () -> beginClose(host::close));
    }

    // --- undo / rebuild ----------------------------------------------------

    private void undoAll() {
        session.resetAll();
        rebuildActiveTab();                         // default values change row heights
        // Every value row in every tab washes, as feedback that all values were undone.
        for (ConfigTabModel tab : model.tabs()) {
            for (ConfigRow row : tab.rows) {
                if (row instanceof ValueRow valueRow) valueRow.wash();
            }
        }
        toast.info(Translation.TOAST_UNDONE);
    }

    /** Post-rebuild: rows under {@code path} expand as freshly inserted; the collection row itself washes. */
    private void animateCollection(String path) {
        // Row identities are compared as strings: for the path list, rows list[0] and list[1]
        // expand from zero height, and the row list itself washes.
        if (model == null) return;
        ConfigTabModel tab = model.activeTab();
        if (tab == null) return;
        String prefix = path + "[";
        for (ConfigRow row : tab.rows) {
            Object id = row.identity();
            if (id == null) continue;
            String rowPath = id.toString();
            if (rowPath.startsWith(prefix)) {
                row.expandFrom(0f);
            } else if (rowPath.equals(path) && row instanceof ValueRow valueRow) {
                valueRow.wash();
            }
        }
    }

    /**
     * Rebuilds every tab, then compares row identities from before and after to choose enter,
     * expand and dip effects.
     */
    public void rebuildActiveTab() {
        if (model == null) return;
        closeDropdown();
        dropLeavingRows();
        boolean hadPending = !removals.isEmpty();
        List<String> expansions = removals.flush();
        // Effects are skipped when removals were pending or when the caller set suppressRebuildFx.
        boolean quiet = suppressRebuildFx || hadPending;
        ConfigTabModel tab = model.activeTab();
        // Old identities are gathered from every tab, so a row moving between tabs is not treated
        // as new.
        HashSet<Object> oldIds = new HashSet<>();
        HashSet<Object> activeOldIds = new HashSet<>();
        HashMap<Object, Float> expanding = new HashMap<>();
        for (ConfigTabModel each : model.tabs()) {
            for (ConfigRow row : each.rows) {
                Object id = row.identity();
                if (id == null) continue;
                oldIds.add(id);
                if (each == tab) activeOldIds.add(id);
                if (row.heightScale() < 1f) expanding.put(id, row.heightScale());   // a row still opening keeps its progress
            }
        }
        model.rebuildAll();
        modelVersion++;
        HashSet<Object> activeNewIds = new HashSet<>();
        for (ConfigTabModel each : model.tabs()) {
            HashSet<Object> newIds = new HashSet<>();
            for (ConfigRow row : each.rows) {
                Object id = row.identity();
                if (id != null) newIds.add(id);
            }
            for (ConfigRow row : each.rows) {
                Object id = row.identity();
                if (id == null) continue;
                // Rows with a new identity play their enter effect; surviving rows that were still
                // opening resume, so a row at height scale 0.4 calls expandFrom(0.4).
                if (!oldIds.contains(id)) {
                    if (!quiet) row.onEnter();
                } else if (!quiet) {
                    Float progress = expanding.get(id);
                    if (progress != null) row.expandFrom(progress);
                }
            }
            if (each == tab) activeNewIds = newIds;
        }
        // If any identity that was on the active tab has gone, pageIn restarts from half opacity
        // once, as a short dip.
        if (!quiet && tab != null) {
            for (Object id : activeOldIds) {
                if (!activeNewIds.contains(id)) {            // a visible row left: gentle content-swap dip
                    pageIn.start(0.5f, 1f, UiMotion.TAB_ROWS_IN);
                    break;
                }
            }
        }
        // The scroll is clamped after the rebuild because the content height may have shrunk; a
        // search keeps its own scroll.
        if (tab != null && !search.filtering()) {
            tab.clampScroll(layout.content.height(), layout.content.width());
            contentPane.setScroll(tab.scroll);
        }
        // Collection paths returned by the removal flush expand their elements only after the rows
        // exist again.
        for (String path : expansions) {
            animateCollection(path);
        }
        refresh();
    }

    // --- save gate ---------------------------------------------------------

    private void done() {
        // Read-only sessions and isActiveValue close through onClose instead of saving; any
        // validation error makes the click do nothing, as the disabled button does.
        if (!session.editable() || isActiveValue()) {
            onClose();
            return;
        }
        if (validate() != null || model.hasError()) return;
        saveAndQuit();
    }

    @Nullable
    private UiText doneBlockedReason() {
        // A null result means saving is allowed; refresh uses it as the done button's tooltip.
        if (!session.editable()) return Translation.tooltip(Translation.SAVE_UNAVAILABLE, Translation.SAVE_UNAVAILABLE_READ_ONLY);
        if (validate() == null && !model.hasError()) return null;
        return Translation.tooltip(Translation.SAVE_UNAVAILABLE, Translation.SAVE_UNAVAILABLE_INVALID);
    }

    @Nullable
    private UiText validate() {
        return session.validate();
    }

    // --- queries / callbacks the row model needs --------------------------------------------------

    private boolean isActiveValue() {
        return session.isActiveValue();
    }

    @Override public ConfigHandler<?, ?> handler() { return session.handler(); }
    @Override public Object config() { return session.config(); }
    /**
     * A new FileKey is built from the root's mod id and file name on each call.
     */
    @Override public FileKey fileKey() { return new FileKey(session.root().modId(), session.root().fileName()); }
    @Override public String modId() { return session.root().modId(); }
    @Override public boolean editable() { return session.editable(); }
    @Override public boolean lockable() { return session.lockable(); }
    @Override public void rebuildTab() { rebuildActiveTab(); }
    /**
     * The dropdown and focus are cleared so key and mouse input reach the new capture target
     * first.
     */
    @Override public void beginCapture(CaptureTarget target) { closeDropdown(); capture = target; ui.focus.clear(); }
    /**
     * Only the current target can end the capture, so an older target ending late does not cancel
     * a newer one.
     */
    @Override public void endCapture(CaptureTarget target) { if (capture == target) capture = null; }
    @Override public void saveByKeybind() { session.saveByKeybind(); }
    @Override public void openColorPicker(int value, boolean alpha, IntConsumer onChange) {
        host.openColorPicker(value, alpha, onChange);
    }

    @Override
    public void exitRow(Object identity, Runnable mutation) {
        // The removal queue decides from the shown rows how to run the mutation; a true result
        // rebuilds the tab at once, otherwise frame rebuilds quietly once the queued exits finish.
        if (removals.exitRow(identity, activeRows(), mutation))
            rebuildActiveTab();
    }

    @Override
    public void exitElements(String collectionPath, Runnable mutation) {
        // No rebuild here; frame performs it once the queued exits report finished.
        removals.exitElements(collectionPath, activeRows(), mutation);
    }

    @Override
    public void openDropdown(UiDropdown dropdown) {
        // Opening the dropdown that is already open closes it; any other dropdown opens inside the
        // content area with its filter field focused.
        if (popups.openDropdown() == dropdown) {
            closeDropdown();
        } else {
            popups.open(dropdown, layout.content);
            ui.focus.set(dropdown.filterField());
        }
    }

    @Override public void closeDropdown() {
        popups.close();
    }

    @Nullable
    private UiPopup activePopup() {
        return popups.active();
    }

    private void openPopup(UiPopup popup) {
        popups.open(popup);
    }

    // ---------------------------------------------------------------------

    private record LeavingRow(ConfigRow row, ConfigRow anchor) {
    }
}
