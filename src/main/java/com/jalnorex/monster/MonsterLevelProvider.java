/*
 * Gives its owner one MonsterLevelCapability, offered only under
 * MonsterCapabilityHandler.MONSTER_LEVEL_CAPABILITY, and saves and loads it by passing the tag to
 * the capability. No initial values are set here, so a new mob starts from the capability's
 * defaults.
 */
package com.jalnorex.monster;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/** Attaches one MonsterLevelCapability to its owner and saves it with the owner. */
public class MonsterLevelProvider implements ICapabilitySerializable<CompoundTag> {
    private final MonsterLevelCapability capability = new MonsterLevelCapability();
    /**
     * Built once, so all lookups share one capability instance.
     */
    private final LazyOptional<MonsterLevelCapability> optional = LazyOptional.of(() -> capability);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return MonsterCapabilityHandler.MONSTER_LEVEL_CAPABILITY.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return capability.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        capability.deserializeNBT(tag);
    }
}
