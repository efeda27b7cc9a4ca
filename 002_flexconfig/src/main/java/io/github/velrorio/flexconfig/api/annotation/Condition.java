package io.github.velrorio.flexconfig.api.annotation;

import io.github.velrorio.flexconfig.api.registration.ConfigCondition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation that defines a conditional visibility rule.
 *
 * <p>When applied to a field, the option's availability depends either on the field named by
 * {@link #value()} or on the given {@link #condition()} classes.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Condition {

    /**
     * Returns the name of the other field that controls this option's availability.
     *
     * @return field reference, or empty string if using {@link #condition()}
     */
    String value() default "";

    /**
     * Use this to register your own visibility logic directly in Java code.
     */
    Class<? extends ConfigCondition>[] condition() default {};
}
