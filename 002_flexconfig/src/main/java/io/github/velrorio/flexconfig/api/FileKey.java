/*
 * Pairs a mod id with a file name; as a record, it compares by value.
 */
package io.github.velrorio.flexconfig.api;

public record FileKey(String modId, String fileName) {}
