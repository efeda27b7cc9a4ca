/*
 * Adds the client-only services to the shared holder, each loaded once when this class
 * initializes, after its superclass's services have loaded.
 */
package io.github.velrorio.flexconfig.platform;

import io.github.velrorio.flexconfig.platform.services.ClientUiService;
import io.github.velrorio.flexconfig.platform.services.KeybindService;

public class FlexConfigClientServices extends FlexConfigServices {
    public static final ClientUiService CLIENT_UI = load(ClientUiService.class);
    public static final KeybindService KEYBINDS = load(KeybindService.class);
}
