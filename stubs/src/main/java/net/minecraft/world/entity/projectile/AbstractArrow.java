// Stand-in for net.minecraft.world.entity.projectile.AbstractArrow (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Any non-air block at the end point stops the arrow, with no check of the block's shape or of
 * blocks passed on the way.
 */
public abstract class AbstractArrow extends Projectile {
    private static final double GRAVITY = 0.05;
    private double baseDamage = 2.0;
    private boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (inGround) return;
        Vec3 start = m_20182_();
        Vec3 motion = m_20184_();
        Vec3 end = start.m_82549_(motion);
        LivingEntity hit = findHitEntity(start, end);
        if (hit != null) {
            // Same ceil of speed times base damage as Minecraft, but Minecraft adds a random bonus
            // for critical arrows, which this stub never has.
            int damage = (int) Math.ceil(Math.max(0.0, Math.min(Integer.MAX_VALUE, motion.m_82553_() * baseDamage)));
            Entity owner = m_19749_();
            hit.m_6469_(m_9236_().m_269111_().m_269418_(this, owner), damage);
            // Removed after every hit, even when hurt refuses the damage, while Minecraft's arrow
            // bounces back in that case.
            m_146870_();
            return;
        }
        m_6034_(end.f_82479_, end.f_82480_, end.f_82481_);
        BlockPos pos = new BlockPos((int) Math.floor(end.f_82479_), (int) Math.floor(end.f_82480_), (int) Math.floor(end.f_82481_));
        if (m_9236_().m_8055_(pos).m_60734_() != Blocks.f_50016_) {
            inGround = true;
            m_20256_(Vec3.f_82478_);
        } else {
            // Gravity only; Minecraft also scales the motion by 0.99 each tick, or less in water.
            m_20256_(motion.m_82520_(0.0, -GRAVITY, 0.0));
        }
    }

    /** The living entity (not the owner) whose box, grown by 0.3, the segment meets first. */
    private LivingEntity findHitEntity(Vec3 start, Vec3 end) {
        LivingEntity best = null;
        double bestT = Double.MAX_VALUE;
        for (Entity entity : m_9236_().getAllEntities()) {
            if (!(entity instanceof LivingEntity living) || entity == m_19749_() || !living.m_6084_()) continue;
            double t = segmentHit(entity.m_20191_().m_82400_(0.3), start, end);
            if (t >= 0 && t < bestT) {
                bestT = t;
                best = living;
            }
        }
        return best;
    }

    /** Fraction along start..end where it enters the box, or -1 if it misses. */
    private static double segmentHit(AABB box, Vec3 start, Vec3 end) {
        double[] s = {start.f_82479_, start.f_82480_, start.f_82481_};
        double[] d = {end.f_82479_ - s[0], end.f_82480_ - s[1], end.f_82481_ - s[2]};
        double[] min = {box.f_82288_, box.f_82289_, box.f_82290_};
        double[] max = {box.f_82291_, box.f_82292_, box.f_82293_};
        double tMin = 0.0, tMax = 1.0;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-12) {
                if (s[i] < min[i] || s[i] > max[i]) return -1;
            } else {
                double t1 = (min[i] - s[i]) / d[i], t2 = (max[i] - s[i]) / d[i];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) return -1;
            }
        }
        return tMin;
    }
}
