// Stand-in for net.minecraft.nbt.CompoundTag, not the real class: named int values, as the stand-ins use them.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Integer> ints = new HashMap<>();

    /** putInt */
    public void m_128405_(String key, int value) {
        ints.put(key, value);
    }

    /** getInt: 0 when absent. */
    public int m_128451_(String key) {
        return ints.getOrDefault(key, 0);
    }

    /** contains */
    public boolean m_128441_(String key) {
        return ints.containsKey(key);
    }
}
