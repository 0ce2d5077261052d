/*
 * Attaches one EquipmentLevelCapability per owner, exposed only under
 * EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY, and leaves saving and loading to the
 * capability. Nothing is set at construction, so a new piece keeps the capability's own defaults
 * until a saved tag overwrites them.
 */
package com.jalnorex.equipment;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/** Attaches one EquipmentLevelCapability to its owner and saves it with the owner. */
public class EquipmentLevelProvider implements ICapabilitySerializable<CompoundTag> {
    private final EquipmentLevelCapability capability = new EquipmentLevelCapability();
    private final LazyOptional<EquipmentLevelCapability> optional = LazyOptional.of(() -> capability);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Any other capability, asked from any side, gets an empty optional.
        return EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY.orEmpty(cap, optional);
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
