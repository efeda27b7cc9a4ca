/*
 * Names the mod's GUI icon textures; each constant resolves its path to a ResourceLocation through
 * CommonUtil.getFlexRes when the enum is initialised. of translates a CategoryIcon into one of the
 * category textures. Some icons share a texture, and NONE yields null, so callers must check the
 * result before using it.
 */
package io.github.velrorio.flexconfig.foundation.ui.core;

import io.github.velrorio.flexconfig.api.CategoryIcon;
import io.github.velrorio.flexconfig.foundation.common.CommonUtil;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** GUI icon textures, with the mapping from category icons. */
public enum FlexGuiTextures {
    /**
     * General-purpose icons; of never returns any of these seven.
     */
    ICON_ON("icon/on"),
    ICON_OFF("icon/off"),
    ICON_RESET("icon/reset"),
    ICON_SEARCH("icon/search"),
    ICON_UNDO("icon/undo"),
    ICON_LOCK("icon/lock"),
    ICON_UNLOCK("icon/unlock"),

    /**
     * Category icons, the only constants that of can return.
     */
    ICON_CATEGORY_CONTROLS("icon/category/controls"),
    ICON_CATEGORY_LANGUAGE("icon/category/language"),
    ICON_CATEGORY_MULTIPLAYER("icon/category/multiplayer"),
    ICON_CATEGORY_FRIENDS("icon/category/friends"),
    ICON_CATEGORY_SERVER("icon/category/server"),
    ICON_CATEGORY_ADVANCED("icon/category/advanced"),
    ICON_CATEGORY_CHEATS("icon/category/cheats"),
    ICON_CATEGORY_EXPERIMENTAL("icon/category/experimental"),
    ICON_CATEGORY_BEHAVIOUR("icon/category/behaviour"),
    ICON_CATEGORY_DEV_TAB("icon/category/dev-tab"),
    ICON_CATEGORY_ALEX("icon/category/alex"),
    ICON_CATEGORY_ACCESSIBILITY("icon/category/accessibility"),
    ICON_CATEGORY_ACCOUNT("icon/category/account"),
    ICON_CATEGORY_CHEST("icon/category/chest"),
    ICON_CATEGORY_COMMAND_BLOCK("icon/category/command-block"),
    /**
     * Its path ends in "debug-icon" rather than following the constant name like its neighbours.
     */
    ICON_CATEGORY_DEBUG("icon/category/debug-icon"),
    ICON_CATEGORY_FEEDBACK("icon/category/feedback"),
    ICON_CATEGORY_INVITES("icon/category/invites"),
    ICON_CATEGORY_KEYBOARD_MOUSE("icon/category/keyboard-mouse"),
    ICON_CATEGORY_NEWS("icon/category/news"),
    ICON_CATEGORY_PAINTING("icon/category/painting"),
    ICON_CATEGORY_PARTY("icon/category/party"),
    ICON_CATEGORY_PREVIEW("icon/category/preview"),
    ICON_CATEGORY_REALMS("icon/category/realms"),
    ICON_CATEGORY_SHULKER_BOX("icon/category/shulker-box"),
    ICON_CATEGORY_SOUND_BLOCK("icon/category/sound-block"),
    ICON_CATEGORY_STORAGE("icon/category/storage"),
    ICON_CATEGORY_SUBSCRIPTIONS("icon/category/subscriptions"),
    ICON_CATEGORY_TOUCH("icon/category/touch"),
    ICON_CATEGORY_UI_MENU_SERVER_TAB("icon/category/ui-menu-servertab"),
    ICON_CATEGORY_UI_MENU_WORLDS_TAB("icon/category/ui-menu-worldstab"),
    ICON_CATEGORY_UI_MENU_WORLDS_TAB_ALT01("icon/category/ui-menu-worldstab-alt01"),
    ICON_CATEGORY_UI_MENU_WORLDS_TAB_ALT02("icon/category/ui-menu-worldstab-alt02"),
    ICON_CATEGORY_WORK_BENCH("icon/category/work-bench");

    /**
     * Computed once per constant in the constructor and shared by every caller.
     */
    public final ResourceLocation id;

    FlexGuiTextures(String path) {
        this.id = CommonUtil.getFlexRes(path);
    }

    /**
     * A switch expression over an enum with no default must cover every CategoryIcon, so a new
     * CategoryIcon constant fails compilation here until it is mapped.
     */
    public static @Nullable FlexGuiTextures of(CategoryIcon icon) {
        return switch (icon) {
            // Aliases: GENERAL and WORK_BENCH both show the work bench texture. The next two lines
            // likewise pair WORLDS with UI_MENU_WORLDS_TAB and RESOURCE with CHEST.
            case GENERAL, WORK_BENCH -> ICON_CATEGORY_WORK_BENCH;
            case WORLDS, UI_MENU_WORLDS_TAB -> ICON_CATEGORY_UI_MENU_WORLDS_TAB;
            case CHEST, RESOURCE -> ICON_CATEGORY_CHEST;
            case SUBSCRIPTIONS -> ICON_CATEGORY_SUBSCRIPTIONS;
            case ACCESSIBILITY -> ICON_CATEGORY_ACCESSIBILITY;
            case CONTROLS -> ICON_CATEGORY_CONTROLS;
            case MULTIPLAYER -> ICON_CATEGORY_MULTIPLAYER;
            case KEYBOARD_MOUSE -> ICON_CATEGORY_KEYBOARD_MOUSE;
            case ADVANCED -> ICON_CATEGORY_ADVANCED;
            case DEV_TAB -> ICON_CATEGORY_DEV_TAB;
            case ACCOUNT -> ICON_CATEGORY_ACCOUNT;
            case PREVIEW -> ICON_CATEGORY_PREVIEW;
            // The two alternate worlds tab icons keep their own textures rather than sharing the
            // plain tab's texture.
            case UI_MENU_WORLDS_TAB_ALT01 -> ICON_CATEGORY_UI_MENU_WORLDS_TAB_ALT01;
            case UI_MENU_WORLDS_TAB_ALT02 -> ICON_CATEGORY_UI_MENU_WORLDS_TAB_ALT02;
            case STORAGE -> ICON_CATEGORY_STORAGE;
            case LANGUAGE -> ICON_CATEGORY_LANGUAGE;
            case COMMAND_BLOCK -> ICON_CATEGORY_COMMAND_BLOCK;
            case TOUCH -> ICON_CATEGORY_TOUCH;
            case SERVER -> ICON_CATEGORY_SERVER;
            case UI_MENU_SERVER_TAB -> ICON_CATEGORY_UI_MENU_SERVER_TAB;
            case FRIENDS -> ICON_CATEGORY_FRIENDS;
            case NEWS -> ICON_CATEGORY_NEWS;
            case FEEDBACK -> ICON_CATEGORY_FEEDBACK;
            case DEBUG -> ICON_CATEGORY_DEBUG;
            case BEHAVIOUR -> ICON_CATEGORY_BEHAVIOUR;
            case PAINTING -> ICON_CATEGORY_PAINTING;
            case SOUND_BLOCK -> ICON_CATEGORY_SOUND_BLOCK;
            case ALEX -> ICON_CATEGORY_ALEX;
            case CHEATS -> ICON_CATEGORY_CHEATS;
            case INVITES -> ICON_CATEGORY_INVITES;
            case SHULKER_BOX -> ICON_CATEGORY_SHULKER_BOX;
            case REALMS -> ICON_CATEGORY_REALMS;
            case PARTY -> ICON_CATEGORY_PARTY;
            case EXPERIMENTAL -> ICON_CATEGORY_EXPERIMENTAL;
            // NONE maps to no texture; this is the only null return.
            case NONE -> null;
        };
    }
}
