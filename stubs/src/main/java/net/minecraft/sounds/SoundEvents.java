// Stand-in for net.minecraft.sounds.SoundEvents (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** EXPERIENCE_ORB_PICKUP */
    public static final SoundEvent f_11871_ = sound("entity.experience_orb.pickup");
    /** ENCHANTMENT_TABLE_USE */
    public static final SoundEvent f_11887_ = sound("block.enchantment_table.use");
    /** LIGHTNING_BOLT_THUNDER */
    public static final SoundEvent f_12090_ = sound("entity.lightning_bolt.thunder");
    /** TOTEM_USE */
    public static final SoundEvent f_12513_ = sound("item.totem.use");

    private SoundEvents() {
    }

    /**
     * Not registered, unlike the game's events, which enter the sound registry.
     */
    private static SoundEvent sound(String name) {
        return new SoundEvent(new ResourceLocation("minecraft", name));
    }
}
