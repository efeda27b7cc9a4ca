/*
 * Caches the game client and Create's outliner once, when the class is first used; only client
 * code should load it.
 */
package io.github.velrorio.create_cyber_goggles.foundation.util;

import net.createmod.catnip.outliner.Outliner;
import net.minecraft.client.Minecraft;

/**
 * Client singletons, for client code only.
 */
public class ClientUtil {
    public static final Minecraft mc = Minecraft.getInstance();
    /**
     * The outliner Create draws in the world.
     */
    public static final Outliner outliner = Outliner.getInstance();
}
