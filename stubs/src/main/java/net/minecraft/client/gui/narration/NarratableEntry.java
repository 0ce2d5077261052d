// Stand-in for net.minecraft.client.gui.narration.NarratableEntry (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.client.gui.narration;

/** Marks what the narrator can read; the stand-in has no narrator. */
public interface NarratableEntry {
}
