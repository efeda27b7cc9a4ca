/*
 * Declares the options FlexConfig turns into the addon's config. Each public field of a nested
 * class is an option, grouped by a category annotation with an icon. The single instance lives in
 * CCG.config, and fields are read there when they are used.
 */
package io.github.velrorio.create_cyber_goggles;

import io.github.velrorio.flexconfig.api.CategoryIcon;
import io.github.velrorio.flexconfig.api.annotation.Category;
import io.github.velrorio.flexconfig.api.annotation.ColorValue;
import io.github.velrorio.flexconfig.api.annotation.Config;

/**
 * The addon's options, read where they are used, so an edit applies at once.
 */
@Config(CCG.ID)
public class CCGConfig {
    @Category(icon = CategoryIcon.GENERAL)
    public Goggles goggles = new Goggles();

    @Category(icon = CategoryIcon.PAINTING)
    public Outliner outliner = new Outliner();

    @Category(icon = CategoryIcon.ADVANCED)
    public Misc misc = new Misc();

    public static class Goggles {
        /**
         * Extra goggle lines, such as the time left on the Blaze Enchanter and Forger.
         */
        public boolean enhancedInfo = true;
    }

    public static class Outliner {
        /**
         * Colour of the mechanical fluid gun's target outlines, RGB.
         */
        @ColorValue
        public int outColor = 0x4FC3F7;
    }

    public static class Misc {
        /**
         * The auto-replenish button on the portable stock ticker.
         */
        public boolean autoReplenishStock = true;

        /**
         * A category nested inside Misc, so the JEI options are grouped under it.
         */
        @Category
        public Jei jei = new Jei();

        public static class Jei {
            /**
             * JEI may move up to 81 ingredient entries into a portable stock ticker order instead of 9.
             */
            public boolean allowLargeCrafting = false;
        }
    }
}
