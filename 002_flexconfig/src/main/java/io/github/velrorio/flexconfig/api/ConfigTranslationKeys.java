package io.github.velrorio.flexconfig.api;

/**
 * Centralized translation key generation for config UI.
 * Maintains consistent naming convention across all config elements.
 */
public class ConfigTranslationKeys {

    /**
     * Generates translation key for a category.
     *
     * @param modId       mod identifier
     * @param categoryKey category identifier
     * @return translation key
     */
    public static String category(String modId, String categoryKey) {
        return "%s.config.category.%s".formatted(modId, categoryKey);
    }

    /**
     * Generates translation key for an option in a category.
     *
     * @param modId       mod identifier
     * @param categoryKey category identifier
     * @param optionKey   option name
     * @return translation key
     */
    public static String option(String modId, String categoryKey, String optionKey) {
        // A null or blank category falls back to the two-part key, e.g. ("demo", "speed") gives
        // "demo.config.option.speed".
        if (categoryKey == null || categoryKey.isBlank()) {
            return option(modId, optionKey);
        }
        // Example: ("demo", "video", "fov") gives "demo.config.option.video.fov".
        return "%s.config.option.%s.%s".formatted(modId, categoryKey, optionKey);
    }

    /**
     * Generates translation key for an option without category context.
     *
     * @param modId     mod identifier
     * @param optionKey option key
     * @return translation key
     */
    public static String option(String modId, String optionKey) {
        return "%s.config.option.%s".formatted(modId, optionKey);
    }

    /**
     * Generates translation key for option tooltip.
     *
     * @param optionKey option translation key
     * @return translation key
     */
    public static String tooltip(String optionKey) {
        // Takes a full key, not an option name: "demo.config.option.fov" becomes
        // "demo.config.option.fov.tooltip".
        return optionKey + ".tooltip";
    }

    /**
     * Appends ".unit" to any full key, the same way tooltip appends ".tooltip".
     */
    public static String unit(String key) {
        return key + ".unit";
    }

    /**
     * Generates translation key for enum value.
     *
     * @param modId     mod identifier
     * @param enumClass enum class
     * @param valueKey  value key
     * @return translation key
     */
    public static String enumValue(String modId, Class<?> enumClass, String valueKey) {
        // Uses the simple class name, so two enums with the same simple name in one mod share
        // their keys.
        return "%s.config.enum.%s.%s".formatted(modId, enumClass.getSimpleName(), valueKey);
    }

    /**
     * Generates translation key for enum value.
     *
     * @param modId     mod identifier
     * @param enumValue enum value
     * @return translation key
     */
    public static String enumValue(String modId, Enum<?> enumValue) {
        // getDeclaringClass rather than getClass, so constants with their own bodies still map to
        // the enum type.
        return enumValue(modId, enumValue.getDeclaringClass(), enumValue.name());
    }
}
