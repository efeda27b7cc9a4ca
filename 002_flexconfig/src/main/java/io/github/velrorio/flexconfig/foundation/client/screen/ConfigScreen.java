/*
 * Edits one ConfigHandler's tree through a ConfigShell, which this screen installs as its view and
 * serves as ConfigActions. The parent is the screen current at construction, and close() restores
 * it. Whether that parent is a ConfigFileScreen decides how the shell's backdrop starts. refresh()
 * and editedFiles() are the only members beyond the ConfigActions callbacks.
 */
package io.github.velrorio.flexconfig.foundation.client.screen;

import io.github.velrorio.flexconfig.api.FileKey;
import io.github.velrorio.flexconfig.api.menu.Accent;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.foundation.client.ClientUtil;
import io.github.velrorio.flexconfig.foundation.tree.RootConfigNode;
import io.github.velrorio.flexconfig.foundation.ui.ConfigActions;
import io.github.velrorio.flexconfig.foundation.ui.ConfigShell;

import java.util.Set;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.screens.Screen;

public class ConfigScreen<C, V> extends MinecraftScreen implements ConfigActions {
	public final RootConfigNode root;
	private final Screen parent;
	private final ConfigHandler<C, V> handler;
	private final ConfigShell shell;

	public ConfigScreen(ConfigHandler<C, V> handler) {
		super(handler.getConfigTree().getTitle());
		this.handler = handler;
		this.root = handler.getConfigTree();
		// Read before the shell is built so the instanceof check below sees the screen this one
		// replaces.
		this.parent = ClientUtil.mc.screen;
		// Opened from the file list, the backdrop is already dark and does not fade in again.
		this.shell = new ConfigShell(this, handler, parent instanceof ConfigFileScreen);
		setView(shell);
	}

	/**
	 * Forwards to the shell, since the screen keeps no view state of its own.
	 */
	public void refresh() {
		shell.refresh();
	}

	/**
	 * Always exactly one key, built from the root node's mod id and file name; Set.of yields an
	 * immutable set.
	 */
	public Set<FileKey> editedFiles() {
		return Set.of(new FileKey(root.modId(), root.fileName()));
	}

	@Override
	public Accent accent() {
		return handler.getAccent();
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
	public void openConfig(ConfigHandler<?, ?> handler) {
		// Opening a config from here makes this ConfigScreen the new screen's parent, so its shell
		// gets false for the file-list flag and the backdrop fades in again.
		ClientUtil.mc.setScreen(new ConfigScreen<>(handler));
	}

	@Override
	public void openColorPicker(int color, boolean alpha, IntConsumer onSelected) {
		// The picker gets this screen so it can come back to it; the colour int and alpha flag
		// pass through unchanged.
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
