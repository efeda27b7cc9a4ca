package io.github.velrorio.flexconfig.api.annotation;

import io.github.velrorio.flexconfig.api.RestartType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lets providers know that the field is impacted by change, and thus the game or a world needs to be restarted for the change to take effect. Shows as marker in GUI. This annotation is <b>optional</b>.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresRestart {

    /**
     * Defaults to a full game restart; pass another RestartType when restarting the world is
     * enough.
     */
    RestartType value() default RestartType.GAME;
}
