// Stand-in for net.minecraft.world.damagesource.DamageSources (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

/** Makes the damage sources of a level. */
public class DamageSources {

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource("mob", mob, mob);
    }

    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return new DamageSource("player", player, player);
    }

    /** arrow: the arrow hits, its owner (may be null) is responsible */
    public DamageSource m_269418_(AbstractArrow arrow, Entity owner) {
        return new DamageSource("arrow", arrow, owner);
    }

    /** generic */
    public DamageSource m_269264_() {
        // Each call builds a new source, whereas the game's DamageSources hands back one cached
        // instance each for generic, inFire, onFire, lava and magic.
        return new DamageSource("generic", null, null);
    }

    /** inFire */
    public DamageSource m_269233_() {
        return new DamageSource("inFire", null, null);
    }

    /** onFire */
    public DamageSource m_269387_() {
        return new DamageSource("onFire", null, null);
    }

    /** lava */
    public DamageSource m_269549_() {
        return new DamageSource("lava", null, null);
    }

    /** magic */
    public DamageSource m_269425_() {
        return new DamageSource("magic", null, null);
    }
}
