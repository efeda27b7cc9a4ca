package io.github.velrorio.flexconfig.foundation.client.screen;

import io.github.velrorio.flexconfig.foundation.client.ClientUtil;
import io.github.velrorio.flexconfig.foundation.client.Translation;
import io.github.velrorio.flexconfig.foundation.ui.ConfigInput;
import io.github.velrorio.flexconfig.foundation.ui.UiView;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/// Thin {@link Screen} shell: forwards every event into the current {@link UiView} and owns no UI
/// state of its own.
public class MinecraftScreen extends Screen {

	/**
	 * Null until a subclass calls setView. Every handler checks it and reports events as unhandled
	 * while it is unset.
	 */
	private @Nullable UiView view;
	private final UiText uiTitle;

	protected MinecraftScreen(UiText title) {
		super(Translation.toComponent(title));
		this.uiTitle = title;
	}

	/// Installs the root view.
	protected final void setView(@Nullable UiView view) {
		this.view = view;
	}

	/// The title as {@link UiText}, for subclasses building their views.
	protected final UiText uiTitle() {
		return uiTitle;
	}

	@Override
	protected void init() {
		if (view != null) view.init();
	}

	@Override
	public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// The view may not be set yet.
		if (view == null) return;

		renderBackground(graphics, mouseX, mouseY, partialTick);
		// The background is drawn first so the view paints over it.
		view.frame(graphics, mouseX, mouseY, seconds());
	}

	/// Real-time frame delta converted from ticks to seconds.
	private static float seconds() {
		// The game runs 20 ticks per second, so a delta of 1 tick becomes 0.05 s. Views get frame
		// time in seconds, not ticks.
		return ClientUtil.mc.getTimer().getRealtimeDeltaTicks() / 20.0F;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		return view != null && view.input(new ConfigInput.MouseDown(mouseX, mouseY, button));
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		return view != null && view.input(new ConfigInput.MouseUp(mouseX, mouseY, button));
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		return view != null && view.input(new ConfigInput.MouseDrag(mouseX, mouseY, button, dragX, dragY));
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		return view != null && view.input(new ConfigInput.Scroll(mouseX, mouseY, scrollX, scrollY));
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		return view != null && view.input(new ConfigInput.Key(keyCode, scanCode, modifiers));
	}

	@Override
	public boolean charTyped(char codePoint, int modifiers) {
		return view != null && view.input(new ConfigInput.Char(codePoint, modifiers));
	}

	@Override
	public void onClose() {
		// super.onClose() is not called, so whether and how the screen is left is up to the view.
		if (view != null) view.onClose();
	}

	/// Runs when the screen is removed, whether by closing it or replacing it with another screen; tells the
	/// view tree it was removed.
	@Override
	public void removed() {
		if (view != null) view.onRemoved();
	}

	@Override
	public void resize(@NotNull Minecraft mc, int width, int height) {
		// super.resize updates width and height first, and guiWidth()/guiHeight() in subclasses
		// read those fields, so the view must resize after it.
		super.resize(mc, width, height);
		if (view != null) view.resize();
	}
}
