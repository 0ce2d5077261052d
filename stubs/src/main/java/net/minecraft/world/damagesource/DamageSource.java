// Stand-in for net.minecraft.world.damagesource.DamageSource (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

import java.util.Set;

/** One hit's damage: its type, the entity that hit and the entity responsible. */
public class DamageSource {

    /** Message ids of the damage types in the IS_FIRE tag. */
    private static final Set<String> FIRE_IDS =
            Set.of("inFire", "onFire", "lava", "hotFloor", "fireball", "unattributedFireball");

    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;

    /** Stand-in constructor; either entity may be null. */
    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.type = new DamageType(msgId);
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** getEntity: the responsible entity (an arrow's owner, the attacker), or null. */
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getDirectEntity: the entity that hit (the arrow itself), or null. */
    public Entity m_7640_() {
        return directEntity;
    }

    /** getMsgId */
    public String m_19385_() {
        return type.f_268677_();
    }

    /** is(tag) */
    public boolean m_269533_(TagKey<DamageType> tag) {
        // Any tag but IS_FIRE gives false here, and IS_FIRE is matched by message id, whereas the
        // game checks the damage type's registry entry against the tag.
        return tag.equals(DamageTypeTags.f_268745_) && FIRE_IDS.contains(m_19385_());
    }

    @Override
    public String toString() {
        return "DamageSource (" + m_19385_() + ")";
    }
}
