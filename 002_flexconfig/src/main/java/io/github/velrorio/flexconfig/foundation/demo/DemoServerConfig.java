/*
 * Declares the server-type demo config for the same mod id, with gameplay and limits categories.
 * Fields carry ranges and sliders, a world-scoped restart flag, length bounds, a cheat warning and
 * a mod condition, and DemoRegistration builds a handler from it.
 */
package io.github.velrorio.flexconfig.foundation.demo;

import io.github.velrorio.flexconfig.api.ConfigType;
import io.github.velrorio.flexconfig.api.RestartType;
import io.github.velrorio.flexconfig.api.annotation.Category;
import io.github.velrorio.flexconfig.api.annotation.Condition;
import io.github.velrorio.flexconfig.api.annotation.Config;
import io.github.velrorio.flexconfig.api.annotation.DoubleRange;
import io.github.velrorio.flexconfig.api.annotation.IntRange;
import io.github.velrorio.flexconfig.api.annotation.LongRange;
import io.github.velrorio.flexconfig.api.annotation.RequiresRestart;
import io.github.velrorio.flexconfig.api.annotation.StringLength;
import io.github.velrorio.flexconfig.api.annotation.WarnCheat;

import java.util.ArrayList;
import java.util.List;

@Config(value = "flexconfig", type = ConfigType.SERVER)
public class DemoServerConfig {
	@Category
	public Gameplay gameplay = new Gameplay();

	@Category
	public Limits limits = new Limits();

	public static class Gameplay {
		@IntRange(min = 1, max = 64, slider = true)
		public int maxPlayersPerTeam = 8;

		public boolean friendlyFire = true;

		@RequiresRestart(RestartType.WORLD)
		public boolean hardcore = false;

		/**
		 * Mutable copy of a two-name list, since List.of alone cannot change.
		 */
		public List<String> whitelist = new ArrayList<>(List.of("Steve", "Alex"));

		@StringLength(min = 1, max = 32)
		public String motd = "Flex Config demo";
	}

	public static class Limits {
		@IntRange(min = 1, max = 1000)
		public int maxEntitiesPerChunk = 128;

		/**
		 * Only a lower bound is given; the default 0 sits exactly on it.
		 */
		@LongRange(min = 0)
		public long worldSeed = 0;

		/**
		 * A 0 to 100 slider with no step, defaulting to 1.0.
		 */
		@DoubleRange(min = 0.0, max = 100.0, slider = true)
		public double mobSpawnRate = 1.0;

		@WarnCheat
		public boolean allowCheats = false;

		@Condition("flexconfig")
		public boolean visibleWithMod = true;
	}
}
