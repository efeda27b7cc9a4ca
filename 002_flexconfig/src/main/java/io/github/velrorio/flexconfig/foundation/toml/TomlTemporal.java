package io.github.velrorio.flexconfig.foundation.toml;

/**
 * A TOML date, time, or date-time value kept as its raw text.
 */
public record TomlTemporal(String text) {
}
