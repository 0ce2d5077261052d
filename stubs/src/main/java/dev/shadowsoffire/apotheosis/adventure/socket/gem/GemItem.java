// Stand-in for dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem (Apotheosis, Minecraft 1.20.1), written for this project.
package dev.shadowsoffire.apotheosis.adventure.socket.gem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The one gem item; which gem a stack holds is the id string under "gem" in its tag. */
public class GemItem extends Item {

    public static final String GEM_KEY = "gem";

    public GemItem(Properties properties) {
        super(properties);
    }

    public static void setGem(ItemStack stack, Gem gem) {
        stack.m_41784_().m_128359_(GEM_KEY, gem.id().toString());
    }
}
