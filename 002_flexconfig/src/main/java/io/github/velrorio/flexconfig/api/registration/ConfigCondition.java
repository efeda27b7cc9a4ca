package io.github.velrorio.flexconfig.api.registration;

import io.github.velrorio.flexconfig.api.annotation.Condition;
import io.github.velrorio.flexconfig.platform.FlexConfigServices;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * A predicate that determines whether a config should be loaded.
 */
@FunctionalInterface
public interface ConfigCondition {

    /**
     * Evaluates the {@link Condition} on a field.
     *
     * @return {@code false} if a specified mod is absent or any condition returns {@code false}
     */
    static boolean evaluate(Field field) {
        var condition = field.getAnnotation(Condition.class);
        // A field without the annotation always loads.
        return condition == null || evaluate(condition);
    }

    /**
     * Evaluates the specified {@link Condition} payload.
     *
     * @return {@code false} if a specified mod is absent or any condition returns {@code false}
     */
    static boolean evaluate(Condition condition) {
        String mod = condition.value();
        // An empty mod id means no mod requirement.
        if (!mod.isEmpty() && !FlexConfigServices.PLATFORM.isModLoaded(mod)) {
            return false;
        }
        // An empty condition list passes. allMatch stops at the first false.
        return Arrays.stream(condition.condition()).allMatch(ConfigCondition::evaluate);
    }

    private static boolean evaluate(Class<? extends ConfigCondition> conditionClass) {
        try {
            // A fresh instance is made on every evaluation, so a no-arg constructor is needed. Any
            // failure, including one thrown by test(), is rethrown unchecked.
            return conditionClass.getDeclaredConstructor().newInstance().test();
        } catch (Exception e) {
            throw new RuntimeException("Failed to evaluate config condition '%s'".formatted(conditionClass.getSimpleName()), e);
        }
    }

    /**
     * Tests whether a config should be loaded.
     *
     * @return {@code true} to load the config, or {@code false} to skip it
     */
    boolean test();

}
