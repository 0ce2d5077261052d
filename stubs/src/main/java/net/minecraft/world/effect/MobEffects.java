// Stand-in for net.minecraft.world.effect.MobEffects (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.effect;

/**
 * Unlike the game's, these effects are not registered.
 */
public class MobEffects {

    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = new MobEffect("slowness", 0x5A6C81);
    /** REGENERATION */
    public static final MobEffect f_19605_ = new MobEffect("regeneration", 0xCD5CAB);
    /** WEAKNESS */
    public static final MobEffect f_19613_ = new MobEffect("weakness", 0x484D48);
    /** POISON */
    public static final MobEffect f_19614_ = new MobEffect("poison", 0x4E9331);
    /** WITHER */
    public static final MobEffect f_19615_ = new MobEffect("wither", 0x352A27);
    /** ABSORPTION */
    public static final MobEffect f_19617_ = new MobEffect("absorption", 0x2552A5);
}
