// Stand-in for net.minecraft.world.level.entity.LevelEntityGetter (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.level.entity;

public interface LevelEntityGetter<T extends EntityAccess> {
    Iterable<T> m_142273_();
}
