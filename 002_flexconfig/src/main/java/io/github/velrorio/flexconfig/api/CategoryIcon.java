/*
 * Names the icons that a config category can be given through the Category annotation, whose
 * default is NONE. The constants carry no data of their own, and ordinal values follow declaration
 * order.
 */
package io.github.velrorio.flexconfig.api;

public enum CategoryIcon {
    NONE,
    CONTROLS,
    LANGUAGE,
    MULTIPLAYER,
    GENERAL,
    FRIENDS,
    SERVER,
    ADVANCED,
    CHEATS,
    EXPERIMENTAL,
    BEHAVIOUR, RESOURCE,
    DEV_TAB,
    ALEX,
    ACCESSIBILITY,
    ACCOUNT,
    CHEST,
    COMMAND_BLOCK,
    DEBUG,
    FEEDBACK,
    INVITES,
    KEYBOARD_MOUSE,
    NEWS,
    PAINTING,
    PARTY,
    PREVIEW,
    REALMS,
    SHULKER_BOX,
    SOUND_BLOCK,
    STORAGE,
    SUBSCRIPTIONS,
    TOUCH,
    UI_MENU_SERVER_TAB,
    UI_MENU_WORLDS_TAB,
    UI_MENU_WORLDS_TAB_ALT01,
    UI_MENU_WORLDS_TAB_ALT02,
    WORK_BENCH, WORLDS;
}
