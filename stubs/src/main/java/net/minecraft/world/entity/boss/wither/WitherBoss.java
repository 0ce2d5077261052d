// Stand-in for net.minecraft.world.entity.boss.wither.WitherBoss (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class WitherBoss extends Monster {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }

    /**
     * Minecraft's WitherBoss has no level-only constructor.
     */
    public WitherBoss(Level level) {
        this(EntityType.f_20496_, level);
    }
}
