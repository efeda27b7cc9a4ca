// Stand-in for net.minecraft.client.gui.screens.Screen, not the real class: a screen's title, size, widgets and
// the input and lifecycle methods that Minecraft calls (mouse and key events are called on it directly, as the
// game's mouse and keyboard handlers do). width/height and their SRG names f_96543_/f_96544_ are set together.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    public int width;
    public int height;
    /** SRG name of {@link #width}. */
    public int f_96543_;
    /** SRG name of {@link #height}. */
    public int f_96544_;
    protected Minecraft minecraft;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called by Minecraft.setScreen: takes the client and the GUI size, then builds the screen. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        setSize(width, height);
        rebuildWidgets();
    }

    protected void init() {
    }

    /** Takes the new GUI size and builds the screen again. */
    public void resize(Minecraft minecraft, int width, int height) {
        setSize(width, height);
        rebuildWidgets();
    }

    /** SRG name of {@link #resize}; Minecraft.resizeDisplay() calls this one, so overrides of either run. */
    public void m_6574_(Minecraft minecraft, int width, int height) {
        resize(minecraft, width, height);
    }

    private void setSize(int width, int height) {
        this.width = this.f_96543_ = width;
        this.height = this.f_96544_ = height;
    }

    /** The widgets go, then init() adds them again. */
    private void rebuildWidgets() {
        children.clear();
        renderables.clear();
        focused = null;
        init();
    }

    /** addRenderableWidget: the widget is drawn and gets input. */
    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** Draws the widgets. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) renderable.render(graphics, mouseX, mouseY, partialTick);
    }

    /** Once a client tick while the screen is open. */
    public void tick() {
    }

    /** Darkens the world behind the screen when in one; a plain dark backdrop in the menus. */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (minecraft != null && minecraft.level != null) {
            graphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
        } else {
            // Outside a world the game draws a textured backdrop, not this flat fill.
            graphics.fill(0, 0, width, height, 0xFF202020);
        }
    }

    /** The first widget that takes the click gets the focus. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : children) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                // Unlike the game's screen, a left click here does not start a drag.
                if (focused != null && focused != child) focused.setFocused(false);
                focused = child;
                child.setFocused(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Release, drag and scroll never reach a widget here. The game's screen passes them to the
     * widget under the mouse or to the one being dragged.
     */
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    /** Goes to the focused widget. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape does not close the screen here and Tab does not move focus. The game's screen
        // calls onClose on Escape when shouldCloseOnEsc allows it.
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Not passed to the focused widget, as the game's screen does.
     */
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** Goes to the focused widget. */
    public boolean charTyped(char codePoint, int modifiers) {
        return focused != null && focused.charTyped(codePoint, modifiers);
    }

    /** Leaves the screen. */
    public void onClose() {
        minecraft.setScreen(null);
    }

    /** Called when another screen (or none) replaces this one. */
    public void removed() {
    }

    public static boolean hasShiftDown() {
        long window = Minecraft.getInstance().getWindow().getWindow();
        return InputConstants.isKeyDown(window, 340) || InputConstants.isKeyDown(window, 344);
    }

    /** SRG name of {@link #hasShiftDown()}. */
    public static boolean m_96638_() {
        return hasShiftDown();
    }
}
