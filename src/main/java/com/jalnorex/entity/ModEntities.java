/*
 * Creates the entity-type register under weaponlevel; this class adds no entries, so attaching it
 * registers nothing.
 */
package com.jalnorex.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** The mod's entity types; it has none yet. */
public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "weaponlevel");
}
