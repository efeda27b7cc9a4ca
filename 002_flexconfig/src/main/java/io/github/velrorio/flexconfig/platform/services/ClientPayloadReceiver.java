/*
 * Declares how the client registers a handler for server-to-client payloads on a channel, taking
 * no decoder argument.
 */
package io.github.velrorio.flexconfig.platform.services;

import io.github.velrorio.flexconfig.platform.NetworkPayload;

public interface ClientPayloadReceiver {
    <P extends NetworkPayload> void serverToClient(String channel, Class<P> payloadClass, PayloadHandler<P> handler);
}
