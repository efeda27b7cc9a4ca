package io.github.velrorio.flexconfig.api.registration;

import org.jetbrains.annotations.Nullable;

/**
 * A config validator for newly loaded config instances.
 *
 * <p>If validation fails, the validator can supply a reason string.</p>
 */
@FunctionalInterface
public interface ConfigValidator<C> {

    /**
     * Validates the new instance of the config.
     *
     * @param config the newly loaded instance
     * @return {@code null} if valid, otherwise a non-null String indicating the reason they're invalid
     */
    @Nullable
    String validate(C config);

}
