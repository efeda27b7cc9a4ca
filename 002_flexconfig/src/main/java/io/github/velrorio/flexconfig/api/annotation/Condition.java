package io.github.velrorio.flexconfig.api.annotation;

import io.github.velrorio.flexconfig.api.registration.ConfigCondition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation that defines a conditional visibility rule.
 *
 * <p>When applied to a field, the option is loaded only if the mod named by {@link #value()} is
 * loaded and all the given {@link #condition()} classes pass.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Condition {

    /**
     * Returns the id of the mod that must be loaded for this option.
     *
     * @return mod id, or empty string for no mod requirement
     */
    String value() default "";

    /**
     * Use this to register your own visibility logic directly in Java code.
     */
    Class<? extends ConfigCondition>[] condition() default {};
}
