// Stand-in for net.minecraftforge.network.NetworkDirection, not the real enum.
package net.minecraftforge.network;

/**
 * Only the two play directions exist here; Forge's enum also has login directions.
 */
public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}
