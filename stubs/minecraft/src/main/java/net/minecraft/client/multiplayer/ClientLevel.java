// Stand-in for net.minecraft.client.multiplayer.ClientLevel, not the real class: the world the client shows.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
}
