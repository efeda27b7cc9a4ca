/*
 * Shows the list of a mod's config files, titled with the mod's display name, by building a
 * ConfigFileView that gets this screen as its ConfigActions. The screen that was current at
 * construction becomes the parent, and close() returns to it. Opening a file or a color picker
 * replaces this screen while it is still current, so each new screen records it as its own parent
 * and can return here.
 */
package io.github.velrorio.flexconfig.foundation.client.screen;

import io.github.velrorio.flexconfig.api.menu.Accent;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.foundation.client.ClientUtil;
import io.github.velrorio.flexconfig.foundation.ui.ConfigActions;
import io.github.velrorio.flexconfig.foundation.ui.ConfigFileView;
import io.github.velrorio.flexconfig.foundation.ui.core.UiText;

import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.screens.Screen;

public class ConfigFileScreen extends MinecraftScreen implements ConfigActions {
	private final Screen parent;
	private final List<ConfigHandler<?, ?>> handlers;

	public ConfigFileScreen(String modId, List<ConfigHandler<?, ?>> handlers) {
		super(UiText.from(ClientUtil.modName(modId)));
		this.parent = ClientUtil.mc.screen;
		this.handlers = handlers;
		setView(new ConfigFileView(this, uiTitle(), modId, handlers));
	}

	@Override
	public int guiWidth() {
		return width;
	}

	@Override
	public int guiHeight() {
		return height;
	}

	@Override
	public boolean shiftDown() {
		return hasShiftDown();
	}

	@Override
	public void close() {
		ClientUtil.mc.setScreen(parent);
	}

	@Override
	public Accent accent() {
		// An empty handler list falls back to Accent.DEFAULT; otherwise the first handler's accent
		// colours the whole list, e.g. handlers [a, b] use a's accent.
		return handlers.isEmpty() ? Accent.DEFAULT : handlers.get(0).getAccent();
	}

	@Override
	public void openConfig(ConfigHandler<?, ?> handler) {
		// This screen is still current when ConfigScreen's constructor reads mc.screen, so it
		// becomes the parent and the new shell is told it was opened from the file list.
		ClientUtil.mc.setScreen(new ConfigScreen<>(handler));
	}

	@Override
	public void openColorPicker(int color, boolean alpha, IntConsumer onSelected) {
		ClientUtil.mc.setScreen(new ColorPickerScreen(this, color, alpha, onSelected));
	}

	@Override
	public void copyToClipboard(String text) {
		ClientUtil.mc.keyboardHandler.setClipboard(text);
	}

	@Override
	public boolean inWorld() {
		return ClientUtil.mc.level != null;
	}

	@Override
	public boolean localServer() {
		return ClientUtil.mc.isLocalServer();
	}

	@Override
	public void disconnectGame() {
		ClientUtil.mc.disconnect();
	}

	@Override
	public void stopGame() {
		ClientUtil.mc.stop();
	}
}
