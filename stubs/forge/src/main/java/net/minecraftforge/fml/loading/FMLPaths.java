// Stand-in for net.minecraftforge.fml.loading.FMLPaths, not the real enum: the folders under the
// game folder; the host start (or a test) sets the game folder.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private static Path gameDir = Path.of("").toAbsolutePath();

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path rootPath) {
        // Creates no folders, unlike Forge, which makes the config folder here.
        gameDir = rootPath.toAbsolutePath().normalize();
    }

    public Path get() {
        return gameDir.resolve(relative).normalize();
    }
}
