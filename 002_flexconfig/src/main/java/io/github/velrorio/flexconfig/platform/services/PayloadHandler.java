/*
 * Callback run for each received payload of one type, given the loader-neutral context it arrived
 * with.
 */
package io.github.velrorio.flexconfig.platform.services;

import io.github.velrorio.flexconfig.platform.NetworkPayload;

@FunctionalInterface
public interface PayloadHandler<P extends NetworkPayload> {
    void handle(P payload, PayloadContext context);
}
