// Stand-in for net.minecraft.core.particles.ParticleTypes (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    /** FLASH */
    public static final SimpleParticleType f_123747_ = simple("flash");
    /** LARGE_SMOKE */
    public static final SimpleParticleType f_123755_ = simple("large_smoke");
    /** WITCH */
    public static final SimpleParticleType f_123771_ = simple("witch");
    /** REVERSE_PORTAL */
    public static final SimpleParticleType f_123789_ = simple("reverse_portal");
    /** CRIT */
    public static final SimpleParticleType f_123797_ = simple("crit");
    /** DAMAGE_INDICATOR */
    public static final SimpleParticleType f_123798_ = simple("damage_indicator");
    /** DRAGON_BREATH */
    public static final SimpleParticleType f_123799_ = simple("dragon_breath");
    /** FIREWORK */
    public static final SimpleParticleType f_123815_ = simple("firework");
    /** SNOWFLAKE */
    public static final SimpleParticleType f_175821_ = simple("snowflake");
    /** ELECTRIC_SPARK */
    public static final SimpleParticleType f_175830_ = simple("electric_spark");

    private ParticleTypes() {
    }

    /**
     * The game registers each type in the particle registry, while these are plain objects known
     * only by their id.
     */
    private static SimpleParticleType simple(String name) {
        return new SimpleParticleType(new ResourceLocation("minecraft", name));
    }
}
