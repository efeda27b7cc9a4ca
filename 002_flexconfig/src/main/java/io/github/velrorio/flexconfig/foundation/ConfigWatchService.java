/*
 * Detects edits to registered config files by comparing each file's last-modified time, in
 * milliseconds, with the stamp kept in STAMPS. markCurrent records a baseline for one key, or
 * clears it when the file is absent or unreadable. poll reports the keys of the requested types
 * whose time has moved since their last stamp.
 */
package io.github.velrorio.flexconfig.foundation;

import io.github.velrorio.flexconfig.api.ConfigType;
import io.github.velrorio.flexconfig.api.FileKey;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class ConfigWatchService {
	public static final int INTERVAL_TICKS = 20;
	private static final Map<FileKey, Long> STAMPS = new HashMap<>();

	public static void markCurrent(FileKey key) {
		Path path = handlerPath(key);
		if (path == null || !Files.exists(path)) {
			STAMPS.remove(key);
			return;
		}
		try {
			STAMPS.put(key, Files.getLastModifiedTime(path).toMillis());
		} catch (IOException e) {
			STAMPS.remove(key);
		}
	}

	private static @Nullable Path handlerPath(FileKey key) {
		// Checks registration first, because getHandler throws for unknown keys.
		return ConfigStore.getRegisteredFileKeys().contains(key) ? ConfigStore.getHandler(key).getPath() : null;
	}

	public static Set<FileKey> poll(Set<FileKey> excluded, ConfigType... types) {
		if (types.length == 0) return Set.of();
		EnumSet<ConfigType> allowed = EnumSet.copyOf(List.of(types));
		LinkedHashSet<FileKey> changed = new LinkedHashSet<>();
		for (FileKey key : ConfigStore.getRegisteredFileKeys()) {
			// Excluded keys keep their old stamp, so an edit made while a key is excluded is
			// reported by the first later poll that includes it.
			if (excluded.contains(key) || !allowed.contains(ConfigStore.getHandler(key).getType())) continue;
			Path path = handlerPath(key);
			if (path == null || !Files.exists(path)) continue;
			long stamp;
			try {
				stamp = Files.getLastModifiedTime(path).toMillis();
			} catch (IOException e) {
				continue;
			}
			Long previous = STAMPS.put(key, stamp);
			// The first stamp for a key is only recorded, never reported. Example: with 1000
			// stored and the file now at 1500, previous is 1000 and the key is reported.
			if (previous != null && previous != stamp) changed.add(key);
		}
		return changed;
	}
}
