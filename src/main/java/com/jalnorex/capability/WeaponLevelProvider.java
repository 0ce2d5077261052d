/*
 * Gives its owner one WeaponLevelCapability with a freshly rolled quality and offers it only under
 * CapabilityHandler.WEAPON_LEVEL_CAPABILITY. Saving and loading pass the tag straight to the
 * capability.
 */
package com.jalnorex.capability;

import com.jalnorex.quality.QualityManager;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/** Attaches one WeaponLevelCapability to its owner and saves it with the owner. */
public class WeaponLevelProvider implements ICapabilitySerializable<CompoundTag> {
    private final WeaponLevelCapability capability = new WeaponLevelCapability();
    /**
     * The wrapper is built once, so every lookup hands out the same capability instance.
     */
    private final LazyOptional<WeaponLevelCapability> optional = LazyOptional.of(() -> capability);

    public WeaponLevelProvider() {
        // A new weapon rolls its quality once; loading a saved stack overwrites it.
        capability.setQuality(QualityManager.rollQuality());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // orEmpty gives the optional back only for the matching capability and an empty one for
        // any other; side plays no part.
        return CapabilityHandler.WEAPON_LEVEL_CAPABILITY.orEmpty(cap, optional);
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
