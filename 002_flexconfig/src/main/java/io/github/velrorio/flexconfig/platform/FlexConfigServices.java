/*
 * Holds the shared platform services as static singletons, each found once through ServiceLoader
 * when the class initializes. A missing implementation throws, which surfaces as an initialization
 * error for this class.
 */
package io.github.velrorio.flexconfig.platform;

import io.github.velrorio.flexconfig.platform.services.NetworkService;
import io.github.velrorio.flexconfig.platform.services.PlatformService;

import java.util.ServiceLoader;

public class FlexConfigServices {
    public static final PlatformService PLATFORM = load(PlatformService.class);
    public static final NetworkService NETWORK = load(NetworkService.class);

    /**
     * Searches with this class's own class loader and keeps the first provider found, so any
     * further providers are ignored.
     */
    protected static <T> T load(Class<T> clazz) {
        return ServiceLoader.load(clazz, FlexConfigServices.class.getClassLoader())
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("Failed to load service " + clazz.getName()));
    }
}
