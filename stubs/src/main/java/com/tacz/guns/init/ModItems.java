// Stand-in for com.tacz.guns.init.ModItems (TACZ, Minecraft 1.20.1), written for this project.
package com.tacz.guns.init;

import com.tacz.guns.item.ModernKineticGunItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ModItems {

    /** Registered as tacz:modern_kinetic_gun when this class loads. */
    public static final ModernKineticGunItem MODERN_KINETIC_GUN = new ModernKineticGunItem();

    static {
        // TACZ's field is a RegistryObject filled by a DeferredRegister, not the item itself.
        ForgeRegistries.ITEMS.register(new ResourceLocation("tacz", "modern_kinetic_gun"), MODERN_KINETIC_GUN);
    }
}
