package io.github.velrorio.flexconfig.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Provides specific order for category or option. This annotation is <b>optional</b>.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Order {

    /**
     * Returns order.
     */
    int value() default 0;
}
