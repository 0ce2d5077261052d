// Stand-in for net.minecraft.world.MenuProvider (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component m_5446_();
}
