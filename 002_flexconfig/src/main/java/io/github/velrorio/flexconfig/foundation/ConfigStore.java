/*
 * Keeps every registered ConfigHandler in an immutable Snapshot that indexes handlers three ways:
 * by FileKey, by config class, and by mod id then ConfigType. register is the only writer. Under
 * LOCK it rejects a duplicate on any index, copies the three maps with the new handler added, and
 * publishes them as a new Snapshot through a volatile field. Lookups therefore read SNAPSHOT
 * without locking and see one consistent set of maps. The lookup, reset, lock and server
 * load/unload methods all resolve handlers from that snapshot. On a client, the first handler of
 * each mod also registers a config screen for that mod.
 */
package io.github.velrorio.flexconfig.foundation;

import io.github.velrorio.flexconfig.api.ConfigType;
import io.github.velrorio.flexconfig.api.FileKey;
import io.github.velrorio.flexconfig.api.annotation.Config;
import io.github.velrorio.flexconfig.api.client.FlexConfigScreenFactory;
import io.github.velrorio.flexconfig.api.registration.ConfigHandler;
import io.github.velrorio.flexconfig.foundation.tree.RootConfigNode;
import io.github.velrorio.flexconfig.foundation.tree.ValueConfigNode;
import io.github.velrorio.flexconfig.platform.FlexConfigClientServices;
import io.github.velrorio.flexconfig.platform.FlexConfigServices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConfigStore {
	/**
	 * Serialises writers only; without it two concurrent register calls could copy the same
	 * snapshot, and one addition would be lost.
	 */
	private static final Object LOCK = new Object();
	/**
	 * Fixed order in which getHandlers returns a mod's handlers, whatever order they were
	 * registered in.
	 */
	private static final List<ConfigType> PRIMARY_ORDER = List.of(ConfigType.CLIENT, ConfigType.COMMON, ConfigType.SERVER);
	/**
	 * Replaced wholesale and never mutated; volatile makes each newly built snapshot visible to
	 * readers on other threads.
	 */
	private static volatile Snapshot SNAPSHOT = Snapshot.EMPTY;

	/**
	 * Any clash on type, file or class throws IllegalStateException before the snapshot changes,
	 * so a failed call leaves earlier registrations as they were. Example: registering mod 'a' as
	 * COMMON twice fails on the type check even if the file names differ.
	 */
	public static <C, V> void register(ConfigHandler<C, V> handler) {
		String modId = handler.getModId();
		ConfigType type = handler.getType();
		String fileName = handler.getFileName();
		Class<C> configClass = handler.getConfigClass();
		FileKey fileKey = new FileKey(modId, fileName);
		boolean firstForMod;
		synchronized (LOCK) {
			Snapshot cur = SNAPSHOT;
			Map<ConfigType, ConfigHandler<?, ?>> oldMod = cur.byMod().get(modId);
			ConfigHandler<?, ?> dupType = oldMod == null ? null : oldMod.get(type);
			if (dupType != null)
				throw duplicate("type", "%s/%s".formatted(modId, type), dupType);
			ConfigHandler<?, ?> dupFile = cur.byFile().get(fileKey);
			if (dupFile != null)
				throw duplicate("file", fileKey.toString(), dupFile);
			ConfigHandler<C, ?> dupClass = getByClass(cur.byClass(), configClass);
			if (dupClass != null)
				throw duplicate("class", configClass.getName(), dupClass);
			HashMap<FileKey, ConfigHandler<?, ?>> byFile = new HashMap<>(cur.byFile());
			byFile.put(fileKey, handler);
			HashMap<Class<?>, ConfigHandler<?, ?>> byClass = new HashMap<>(cur.byClass());
			putByClass(byClass, configClass, handler);
			HashMap<String, Map<ConfigType, ConfigHandler<?, ?>>> byMod = new HashMap<>(cur.byMod());
			// A fresh EnumMap holding the old entries plus the new one, because the old per-mod
			// map is unmodifiable and may still be read through the previous snapshot.
			EnumMap<ConfigType, ConfigHandler<?, ?>> modMap = new EnumMap<>(ConfigType.class);
			if (oldMod != null) modMap.putAll(oldMod);
			modMap.put(type, handler);
			byMod.put(modId, Collections.unmodifiableMap(modMap));
			SNAPSHOT = new Snapshot(Map.copyOf(byFile), Map.copyOf(byClass), Map.copyOf(byMod));
			// Computed inside the lock so that only the call which created the mod's entry opens
			// its screen; the screen registration itself runs after the lock is released.
			firstForMod = oldMod == null;
		}
		if (firstForMod) ensureScreenRegistered(modId);
	}

	private static IllegalStateException duplicate(String dimension, String id, ConfigHandler<?, ?> existing) {
		return new IllegalStateException("Config %s '%s' is already registered by %s".formatted(dimension, id, existing.getConfigClass().getName()));
	}

	/**
	 * Does nothing off the client; the supplier defers building the screen until the UI asks for
	 * it.
	 */
	private static void ensureScreenRegistered(String modId) {
		if (!FlexConfigServices.PLATFORM.isClient()) return;
		FlexConfigClientServices.CLIENT_UI.registerConfigScreen(modId, () -> FlexConfigScreenFactory.createConfigScreen(modId));
	}

	public static @NotNull Config requireAnnotation(Class<?> configClass) {
		Config annotation = configClass.getAnnotation(Config.class);
		if (annotation == null) {
			throw new IllegalStateException("Config class %s is missing @Config".formatted(configClass.getName()));
		}
		if (annotation.value().isBlank()) {
			throw new IllegalStateException("Mod id must be provided before building ConfigHandler");
		}
		return annotation;
	}

	public static String getModId(@NotNull Class<?> configClass) {
		return requireAnnotation(configClass).value();
	}

	/**
	 * Returns at most one handler per type, in CLIENT, COMMON, SERVER order, skipping absent
	 * types; an unknown mod gives an empty list. Example: a mod that registered SERVER and then
	 * CLIENT yields [CLIENT, SERVER].
	 */
	public static List<ConfigHandler<?, ?>> getHandlers(String modId) {
		Map<ConfigType, ConfigHandler<?, ?>> modMap = SNAPSHOT.byMod().get(modId);
		if (modMap == null) {
			return List.of();
		}
		ArrayList<ConfigHandler<?, ?>> handlers = new ArrayList<>(PRIMARY_ORDER.size());
		for (ConfigType type : PRIMARY_ORDER) {
			ConfigHandler<?, ?> handler = modMap.get(type);
			if (handler != null) handlers.add(handler);
		}
		return List.copyOf(handlers);
	}

	/**
	 * Returns null for an unregistered key instead of throwing as getHandler does.
	 */
	public static @Nullable Object getActiveConfig(FileKey key) {
		ConfigHandler<?, ?> handler = findByFile(key);
		return handler == null ? null : handler.getConfig();
	}

	public static <C> @NotNull ConfigHandler<C, ?> getHandler(Class<C> configClass) {
		ConfigHandler<C, ?> handler = getByClass(SNAPSHOT.byClass(), configClass);
		if (handler == null) {
			throw new IllegalStateException("Config handler for '%s' is not initialized.".formatted(configClass.getName()));
		}
		return handler;
	}

	public static @NotNull ConfigHandler<?, ?> getHandler(FileKey key) {
		ConfigHandler<?, ?> handler = findByFile(key);
		if (handler == null) {
			throw new IllegalStateException("Config handler for '%s' is not initialized.".formatted(key));
		}
		return handler;
	}

	/**
	 * Each of these internal helpers throws IllegalStateException for an unregistered key, through
	 * getHandler.
	 */
	@ApiStatus.Internal
	public static RootConfigNode getRootConfigNode(FileKey key) {
		return getHandler(key).cast().getConfigTree();
	}

	@ApiStatus.Internal
	public static void resetToSaved(FileKey key) {
		getHandler(key).cast().reloadAndCopy();
	}

	@ApiStatus.Internal
	public static void applyLockedValue(FileKey key, ValueConfigNode node, Object parsed) {
		node.setActiveValue(getHandler(key).cast().getConfig(), parsed);
	}

	/**
	 * Iterates the handlers of the snapshot current at the time of the call; their order follows
	 * Map.copyOf and is unspecified.
	 */
	public static void applyWorldRestart() {
		for (ConfigHandler<?, ?> handler : allHandlers()) {
			handler.applyWorldRestart();
		}
	}

	/**
	 * Only SERVER handlers take part; CLIENT and COMMON handlers are left untouched by both load
	 * and unload.
	 */
	public static void loadServerConfigs(MinecraftServer server) {
		for (ConfigHandler<?, ?> handler : allHandlers()) {
			if (handler.getType() == ConfigType.SERVER) {
				handler.loadFromDisk(server);
			}
		}
	}

	public static void unloadServerConfigs() {
		for (ConfigHandler<?, ?> handler : allHandlers()) {
			if (handler.getType() == ConfigType.SERVER) {
				handler.unload();
			}
		}
	}

	@ApiStatus.Internal
	public static boolean isLockable(FileKey key) {
		ConfigHandler<?, ?> handler = findByFile(key);
		return handler != null && handler.getType() == ConfigType.CLIENT && handler.isLockable();
	}

	@ApiStatus.Internal
	public static Set<FileKey> getRegisteredFileKeys() {
		return SNAPSHOT.byFile().keySet();
	}

	private static @Nullable ConfigHandler<?, ?> findByFile(FileKey key) {
		return SNAPSHOT.byFile().get(key);
	}

	private static Collection<ConfigHandler<?, ?>> allHandlers() {
		return SNAPSHOT.byFile().values();
	}

	/**
	 * Typed helper, so that the compiler ties the class key to the handler's config type.
	 */
	private static <C, V> void putByClass(Map<Class<?>, ConfigHandler<?, ?>> target, Class<C> configClass, ConfigHandler<C, V> handler) {
		target.put(configClass, handler);
	}

	@SuppressWarnings("unchecked")
	private static <C> @Nullable ConfigHandler<C, ?> getByClass(Map<Class<?>, ConfigHandler<?, ?>> source, Class<C> configClass) {
		return (ConfigHandler<C, ?>) source.get(configClass);
	}

	private record Snapshot(
		Map<FileKey, ConfigHandler<?, ?>> byFile,
		Map<Class<?>, ConfigHandler<?, ?>> byClass,
		Map<String, Map<ConfigType, ConfigHandler<?, ?>>> byMod
	) {
		static final Snapshot EMPTY = new Snapshot(Map.of(), Map.of(), Map.of());
	}
}
