package io.github.velrorio.flexconfig.api.annotation;

import io.github.velrorio.flexconfig.api.ConfigType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Identifies the configuration and specifies the type of stored config.
 * <p>
 * This annotation is <b>required</b>.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Config {

    /**
     * Returns key of mod name.
     *
     * @return mod name
     */
    String value();

    /**
     * Configs are client-side unless a type is given; server configs can only be edited while a
     * world is loaded.
     */
    ConfigType type() default ConfigType.CLIENT;
}
