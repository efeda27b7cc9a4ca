package io.github.velrorio.flexconfig.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specified numerical range for a {@link Long} field. This annotation is <b>optional</b>.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LongRange {

    /**
     * Returns minimum possible value of configuration option. This parameter is <b>optional</b>.
     *
     * @return minimum value
     */
    long min() default Long.MIN_VALUE;

    /**
     * Returns maximum possible value of configuration option. This parameter is <b>optional</b>.
     *
     * @return maximum value
     */
    long max() default Long.MAX_VALUE;

    /**
     * Lets the provider know that it needs to construct slider instead a number field. This parameter is <b>optional</b>.
     */
    boolean slider() default false;

    /**
     * Returns step of a number. This parameter is <b>optional</b>.
     *
     * @return step of a number
     */
    long step() default 0L;
}
