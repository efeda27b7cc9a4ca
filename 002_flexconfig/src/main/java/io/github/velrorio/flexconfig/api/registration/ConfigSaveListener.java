package io.github.velrorio.flexconfig.api.registration;

/**
 * Save listener invoked when a config is saved.
 */
@FunctionalInterface
public interface ConfigSaveListener<C> {
    
    /**
     * Called with the config being saved.
     *
     * @param config the config being saved
     * @return whether the (possibly) modified config should be persisted
     */
    boolean onSave(C config);
    
}
