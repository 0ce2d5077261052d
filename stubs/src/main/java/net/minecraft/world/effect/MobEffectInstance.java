// Stand-in for net.minecraft.world.effect.MobEffectInstance (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/** An effect on an entity: its kind, remaining ticks and 0-based level. */
public class MobEffectInstance {

    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /** getEffect */
    public MobEffect m_19544_() {
        return effect;
    }

    /** getDuration */
    public int m_19557_() {
        return duration;
    }

    /** getAmplifier */
    public int m_19564_() {
        return amplifier;
    }

    /** tick: counts the duration down by one; when it has run out, runs onExpire and returns false. */
    public boolean m_19552_(LivingEntity entity, Runnable onExpire) {
        // Only counts down, never running the effect's per-tick action such as poison damage; -1,
        // infinite in the game, ends at once here.
        if (duration > 0) {
            duration--;
        }
        if (duration > 0) {
            return true;
        }
        onExpire.run();
        return false;
    }

    @Override
    public String toString() {
        return effect + " x" + (amplifier + 1) + ", duration: " + duration;
    }
}
