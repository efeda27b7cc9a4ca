package io.github.velrorio.flexconfig.api.registration;

/**
 * Load listener invoked after a config has been loaded.
 */
@FunctionalInterface
public interface ConfigLoadListener<C> {

    /**
     * Called with the loaded config.
     *
     * @param config the loaded config model
     * @return whether the (possibly) modified config should be persisted
     */
    boolean onLoad(C config);

}
