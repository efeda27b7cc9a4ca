// Stand-in for net.minecraft.client.gui.narration.NarratableEntry, not the real interface: marks what the
// narrator may read; the stand-in has no narrator.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
