// Stand-in for net.minecraft.world.level.entity.EntityAccess (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.level.entity;

import java.util.UUID;

public interface EntityAccess {
    int m_19879_();

    UUID m_20148_();
}
