package io.github.velrorio.flexconfig.api.annotation;

import io.github.velrorio.flexconfig.api.CategoryIcon;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as a config category and optionally sets its icon. It does not affect the order of categories in GUI, you should use {@link Order} annotation to make it.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Category {

    /**
     * The icon does not affect category order; Order controls that.
     */
    CategoryIcon icon() default CategoryIcon.NONE;
}
