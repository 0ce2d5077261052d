// Stand-in for net.minecraft.network.chat.contents.LiteralContents (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String text) implements ComponentContents {
}
