/*
 * Declares the demo client config for mod id "flexconfig" as four categories, each a nested class
 * of public fields with default values. Annotations attach icons, ranges, slider steps, ordering,
 * a mod condition, restart and cheat flags and a change handler. The field types cover primitives,
 * enums, Point, an input key, Character, strings, lists, arrays, nested lists and a list of
 * objects with a category of their own. DemoRegistration builds a handler from this class.
 */
package io.github.velrorio.flexconfig.foundation.demo;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.velrorio.flexconfig.api.CategoryIcon;
import io.github.velrorio.flexconfig.api.annotation.Category;
import io.github.velrorio.flexconfig.api.annotation.ColorValue;
import io.github.velrorio.flexconfig.api.annotation.Condition;
import io.github.velrorio.flexconfig.api.annotation.Config;
import io.github.velrorio.flexconfig.api.annotation.DoubleRange;
import io.github.velrorio.flexconfig.api.annotation.FloatRange;
import io.github.velrorio.flexconfig.api.annotation.IntRange;
import io.github.velrorio.flexconfig.api.annotation.LongRange;
import io.github.velrorio.flexconfig.api.annotation.OnChange;
import io.github.velrorio.flexconfig.api.annotation.Order;
import io.github.velrorio.flexconfig.api.annotation.RequiresRestart;
import io.github.velrorio.flexconfig.api.annotation.StringLength;
import io.github.velrorio.flexconfig.api.annotation.WarnCheat;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

@Config("flexconfig")
public class DemoConfig
{
	@Category(icon = CategoryIcon.GENERAL)
	public Appearance appearance = new Appearance();

	@Category(icon = CategoryIcon.CONTROLS)
	public Behavior behavior = new Behavior();

	@Category(icon = CategoryIcon.RESOURCE)
	public Collections collections = new Collections();

	@Category(icon = CategoryIcon.EXPERIMENTAL)
	public Advanced advanced = new Advanced();

	public static class Appearance
	{
		/**
		 * Order values bracket this category: theme gets -1, showTooltips 1, and the other fields
		 * have none.
		 */
		@Order(-1)
		public Theme theme = Theme.Dark;

		@ColorValue
		public int accentColor = 0x3C8527;

		@ColorValue(true)
		public int overlayColor = 0x801E1E1F;

		/**
		 * From 0 to 100 in steps of 5 there are 21 values (0, 5, …, 100); the default of 100 is
		 * the top one.
		 */
		@IntRange(min = 0, max = 100, slider = true, step = 5)
		public int opacity = 100;

		/**
		 * (2.0 - 0.5) / 0.05 = 30 steps, so 31 values from 0.5 to 2.0, with the default of 1.0
		 * among them.
		 */
		@DoubleRange(min = 0.5, max = 2.0, slider = true, step = 0.05)
		public double uiScale = 1.0;

		/**
		 * No step is given here, unlike the two sliders above.
		 */
		@FloatRange(min = 0.0f, max = 4.0f, slider = true)
		public float animationSpeed = 1.0f;

		public Point offset = new Point(0, 0);

		@Order(1)
		public boolean showTooltips = true;
	}

	public static class Behavior
	{
		public boolean enabled = true;

		@RequiresRestart
		public boolean heavyFeature = false;

		@OnChange(DemoChangeHandler.class)
		public boolean livePreview = true;

		@WarnCheat
		public boolean debugOverlay = false;

		@Condition("flexconfig")
		public boolean modGated = true;

		public InputConstants.Key toggleKey = InputConstants.UNKNOWN;

		public Character prefix = '#';

		/**
		 * A category nested inside the behavior category, given no icon.
		 */
		@Category
		public Nested nested = new Nested();

		public static class Nested
		{
			public boolean deep = true;

			@Order(1)
			public int depth = 2;
		}
	}

	public static class Collections
	{
		/**
		 * The default "flexconfig" is 10 characters long, inside the 1 to 32 bounds.
		 */
		@StringLength(min = 1, max = 32)
		public String name = "flexconfig";

		/**
		 * Wrapped in ArrayList because List.of alone is immutable; the copy can be added to and
		 * removed from.
		 */
		public List<String> keywords = new ArrayList<>(List.of("flex", "ui"));

		public List<Theme> themeCycle = new ArrayList<>(List.of(Theme.Dark, Theme.Light));

		public int[] weights = {1, 2, 3};

		public String[] tags = {"flex", "config"};

		/**
		 * Both levels are wrapped in ArrayList, so the outer list and its one inner list [1, 2]
		 * are mutable.
		 */
		public List<List<Integer>> matrix = new ArrayList<>(List.of(new ArrayList<>(List.of(1, 2))));

		public List<Rule> rules = new ArrayList<>(List.of(new Rule("first", 1)));

		public static class Rule
		{
			public String name;
			public int value;

			@Category
			public Extra extra = new Extra();

			/**
			 * Leaves name null and value 0, but extra still gets a new Extra from its field
			 * initializer.
			 */
			public Rule()
			{
			}

			public Rule(String name, int value)
			{
				this.name = name;
				this.value = value;
			}

			public static class Extra
			{
				public boolean enabled = true;
			}
		}
	}

	public static class Advanced
	{
		/**
		 * The default 123456789 lies inside 0 to 1_000_000_000.
		 */
		@LongRange(min = 0, max = 1_000_000_000)
		public long seed = 123456789L;

		@IntRange(min = 1, max = 5)
		public int precision = 2;

		@StringLength(max = 64)
		public String description = "UI demo";

		public Corner corner = Corner.Center;
	}

	public enum Theme
	{
		Default,
		Dark,
		Light
	}

	public enum Corner
	{
		TopLeft,
		TopRight,
		BottomLeft,
		BottomRight,
		Center
	}
}
