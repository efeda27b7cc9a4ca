/*
 * Lists the three kinds of config file, each holding the fixed lowercase suffix that extension()
 * returns, so SERVER with mod id flexconfig yields the file flexconfig-server.toml.
 */
package io.github.velrorio.flexconfig.api;

/**
 * Where a config lives and who edits it. CLIENT and COMMON files sit in the config directory;
 * SERVER files sit in each world's serverconfig directory and are synced to joining players.
 */
public enum ConfigType {
    CLIENT("client"),
    COMMON("common"),
    SERVER("server");

    private final String extension;

    ConfigType(String extension) {
        this.extension = extension;
    }

    /**
     * Suffix of the derived file name ("mod-client.toml") and of the file label key
     * ("mod.config.file.client").
     */
    public String extension() {
        return extension;
    }
}
