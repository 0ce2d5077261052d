// Stand-in for net.minecraft.world.entity.animal.Cow (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Extends Mob directly, unlike Minecraft's Cow, an Animal.
 */
public class Cow extends Mob {
    public Cow(EntityType<? extends Cow> type, Level level) {
        super(type, level);
    }

    public Cow(Level level) {
        this(EntityType.f_20557_, level);
    }
}
