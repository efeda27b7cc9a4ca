package io.github.velrorio.flexconfig.api.annotation;

import io.github.velrorio.flexconfig.api.registration.ConfigChangeHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation that defines a change handler for the specified field.
 *
 * <p>When applied to a field, the provider should call the specified handler
 * each time the field's value is changed.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnChange {

    /**
     * Given as a class rather than an instance, since annotation members cannot hold objects.
     */
    Class<? extends ConfigChangeHandler> value();
}
