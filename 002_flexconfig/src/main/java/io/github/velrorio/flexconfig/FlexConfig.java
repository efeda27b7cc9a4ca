/*
 * Shared constants: the mod id and the network protocol version.
 */
package io.github.velrorio.flexconfig;

public class FlexConfig {

    public static final String ID = "flexconfig";
    public static final String NETWORK_VERSION = "1";

}
