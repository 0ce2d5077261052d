// Stand-in for net.minecraft.tags.DamageTypeTags (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Only IS_FIRE of the game's damage type tags.
 */
public interface DamageTypeTags {

    /** IS_FIRE (its members are listed in DamageSource) */
    TagKey<DamageType> f_268745_ = new TagKey<>(
            ResourceKey.<DamageType>m_135788_(new ResourceLocation("damage_type")), new ResourceLocation("is_fire"));
}
