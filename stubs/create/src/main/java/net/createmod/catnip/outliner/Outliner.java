// Stand-in for net.createmod.catnip.outliner.Outliner, not the real class: the outlines to draw in the world, by
// slot; showing under a slot again replaces what it held. Drawing them is not rebuilt here: what was shown is
// kept for the renderer to read.
package net.createmod.catnip.outliner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Outliner {
    private static final Outliner INSTANCE = new Outliner();

    private final Map<Object, Outline> outlines = new LinkedHashMap<>();

    public static Outliner getInstance() {
        return INSTANCE;
    }

    public Outline.OutlineParams showAABB(Object slot, AABB bb) {
        return show(slot, new Outline(bb, null, null));
    }

    public Outline.OutlineParams showLine(Object slot, Vec3 start, Vec3 end) {
        return show(slot, new Outline(null, start, end));
    }

    private Outline.OutlineParams show(Object slot, Outline outline) {
        // Outlines stay here until the same slot is shown again; Catnip's Outliner instead fades
        // out and drops an outline that is not shown again within a few ticks.
        outlines.put(slot, outline);
        return outline.params;
    }

    /** What is shown now, by slot. */
    public Map<Object, Outline> getOutlines() {
        return Collections.unmodifiableMap(outlines);
    }
}
