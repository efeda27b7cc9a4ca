package io.github.velrorio.flexconfig.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Allowed length of a {@link String} field. This annotation is <b>optional</b>.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface StringLength {

    /**
     * Returns the shortest allowed length. This parameter is <b>optional</b>.
     *
     * @return minimum length
     */
    int min() default 0;

    /**
     * Returns the longest allowed length.
     *
     * @return maximum length
     */
    int max();
}
