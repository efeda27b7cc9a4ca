/*
 * The static fields build a handler for each demo config class and keep only its config object.
 * register() has an empty body, but calling it initializes the class, which runs both builds.
 */
package io.github.velrorio.flexconfig.foundation.demo;

import io.github.velrorio.flexconfig.api.registration.ConfigHandler;

public class DemoRegistration {
    public static final DemoConfig config = ConfigHandler.builder(DemoConfig.class).build().getConfig();
    public static final DemoServerConfig serverConfig = ConfigHandler.builder(DemoServerConfig.class).build()
            .getConfig();

    public static void register() {
    }
}
