// Stand-in for net.minecraft.network.chat.ComponentContents (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The plain text of this part alone (siblings excluded). */
    String text();
}
