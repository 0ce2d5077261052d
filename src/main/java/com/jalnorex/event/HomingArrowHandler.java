/*
 * Steers and decorates arrows shot by players, working only on the server side of the level tick.
 * onEntityJoinLevel marks each new arrow: markArrow records its id when either hand holds a HOMING
 * weapon, and markParticleArrow records the weapon's quality ordinal for LEGENDARY or above. A
 * SUPER_VELOCITY weapon in either hand doubles the arrow's starting velocity. At the END phase
 * onLevelTick bends each homing arrow toward the nearest living entity within 12, spawns trail
 * particles at each particle arrow, and drops ids whose entity is not an arrow, fails m_6084_ or
 * has almost no velocity. onEntityLeaveLevel drops the id from both static collections, which
 * every level shares.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.quality.WeaponQuality;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 负责箭矢在进入世界时的处理：如果发射者手持带有 HOMING 词条的武器，
 * 则标记箭矢，并在每 tick 朝 12 格内最接近的生物追踪移动。
 */
@Mod.EventBusSubscriber(modid = "weaponlevel")
public class HomingArrowHandler {

    /**
     * Holds arrow IDs from m_19879_. Entries are removed in onLevelTick once the arrow is dead or
     * has stopped, and in onEntityLeaveLevel once it has left its level. Each level's tick steers
     * only the arrows it holds.
     */
    private static final Set<Integer> homingArrows = new HashSet<>();

    /** 视觉粒子：arrowId -> 品质序号 */
    private static final Map<Integer, Integer> particleArrows = new HashMap<>();

    /**
     * 检查射击玩家是否拥有 HOMING 词条，如有则记录该箭矢 ID。
     */
    public static void markArrow(AbstractArrow arrow) {
        // Only Player owners are considered; hands are checked in InteractionHand.values() order,
        // and the first with HOMING marks the arrow and returns.
        Entity owner = arrow.m_19749_();
        if (owner instanceof Player player) {
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = player.m_21120_(hand);
                boolean hasHoming = stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                        .map(cap -> cap.getAffixes().containsKey(WeaponAffix.HOMING))
                        .orElse(false);
                if (hasHoming) {
                    homingArrows.add(arrow.m_19879_());
                    return;
                }
            }
        }
    }

    /** 标记彩色粒子箭（品质 >= LEGENDARY） */
    private static void markParticleArrow(AbstractArrow arrow) {
        // Unlike markArrow there is no early return, so when both hands qualify the off hand,
        // visited last, overwrites the main hand's quality.
        Entity owner = arrow.m_19749_();
        if (owner instanceof Player player) {
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = player.m_21120_(hand);
                stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
                    WeaponQuality quality = cap.getQuality();
                    if (quality.ordinal() >= WeaponQuality.LEGENDARY.ordinal()) {
                        particleArrows.put(arrow.m_19879_(), quality.ordinal());
                    }
                });
            }
        }
    }

    /**
     * 每 tick 更新所有被标记的箭矢：
     *  1. 若箭矢已处于落地/消失状态则清理标记
     *  2. 寻找最近的有效生物，调整速度向量朝向目标
     *  3. 为粒子箭矢生成尾迹粒子
     */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // The cast to ServerLevel relies on this return for levels whose m_5776_ is true.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) return;

        ServerLevel sl = (ServerLevel) event.level;

        // ---------- 追踪箭矢 ----------
        Set<Integer> homingRemove = new HashSet<>();
        for (int id : homingArrows) {
            Entity e = sl.m_6815_(id);
            if (e == null) continue; // another level's arrow
            if (!(e instanceof AbstractArrow arrow) || !arrow.m_6084_()) {
                homingRemove.add(id);
                continue;
            }
            // A squared velocity length below 0.001 means a speed under about 0.032, so a stuck or
            // stopped arrow is no longer steered.
            if (arrow.m_20184_().m_82556_() < 0.001) {
                homingRemove.add(id);
                continue;
            }
            Vec3 pos = arrow.m_20182_();
            LivingEntity target = null;
            // Starting best at 12 takes only entities strictly closer than 12; the owner is
            // skipped, while any other living entity, players included, can be chosen, and the
            // entity list is scanned once per arrow each tick.
            double best = 12.0;
            for (Entity ent : sl.m_142646_().m_142273_()) {
                if (ent instanceof LivingEntity le && ent.m_6084_() && ent != arrow.m_19749_() && ent.m_20270_(arrow) < best) {
                    best = ent.m_20270_(arrow);
                    target = le;
                }
            }
            if (target != null) {
                // The aim point is raised by half of the target's m_20206_, and aim is a unit
                // vector from the arrow toward it.
                Vec3 aim = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(pos).m_82541_();
                Vec3 vel = arrow.m_20184_();
                double speed = vel.m_82553_();
                // The unit velocity gets a quarter of aim added, then is normalised and rescaled
                // to the old speed, so the arrow turns without speeding up: flying along +x toward
                // a target on +z gives (1, 0, 0.25), about 14 degrees of turn per tick.
                Vec3 steered = vel.m_82541_().m_82549_(aim.m_82490_(0.25)).m_82541_().m_82490_(speed);
                arrow.m_20256_(steered);
            }
        }
        homingArrows.removeAll(homingRemove);

        // ---------- 粒子箭矢 ----------
        Set<Integer> particleRemove = new HashSet<>();
        // Particle entries use the same rules for skipping and dropping as homing arrows.
        for (Map.Entry<Integer, Integer> entry : particleArrows.entrySet()) {
            int id = entry.getKey();
            int qualityOrd = entry.getValue();
            Entity e = sl.m_6815_(id);
            if (e == null) continue;
            if (!(e instanceof AbstractArrow arrow) || !arrow.m_6084_()) {
                particleRemove.add(id);
                continue;
            }
            if (arrow.m_20184_().m_82556_() < 0.001) {
                particleRemove.add(id);
                continue;
            }
            Vec3 pos = arrow.m_20182_();
            // MYTHIC and above emit three f_123799_ particles plus one f_123815_ per tick, lower
            // qualities two f_123799_, all with 0.05 spread.
            if (qualityOrd >= WeaponQuality.MYTHIC.ordinal()) {
                // 神话及以上品质：两种粒子叠加
                sl.m_8767_(ParticleTypes.f_123799_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 3, 0.05, 0.05, 0.05, 0.01);
                sl.m_8767_(ParticleTypes.f_123815_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.05, 0.05, 0.05, 0.02);
            } else {
                // 传说：尾迹粒子
                sl.m_8767_(ParticleTypes.f_123799_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 2, 0.05, 0.05, 0.05, 0.01);
            }
        }
        particleArrows.keySet().removeAll(particleRemove);
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        // Removal is called for every leaving entity; ids not held leave both collections
        // unchanged.
        homingArrows.remove(event.getEntity().m_19879_());
        particleArrows.remove(event.getEntity().m_19879_());
    }

    /**
     * 在实体加入世界时检查箭矢，
     * 并为持有速度词条武器的射手将初始速度翻倍。
     * 同时标记追踪箭矢与粒子箭矢，由 onLevelTick 统一处理。
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;

        // 标记追踪箭矢
        markArrow(arrow);
        // 标记彩色粒子箭
        markParticleArrow(arrow);

        // The doubling happens after marking, and steering rescales to the current speed, so a
        // homing arrow keeps the doubled speed; only the first hand with SUPER_VELOCITY applies.
        Entity owner = arrow.m_19749_();
        if (owner instanceof Player player) {
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = player.m_21120_(hand);
                boolean superVel = stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                        .map(cap -> cap.getAffixes().containsKey(WeaponAffix.SUPER_VELOCITY))
                        .orElse(false);
                if (superVel) {
                    Vec3 vel = arrow.m_20184_();
                    arrow.m_20256_(vel.m_82490_(2.0));
                    return;
                }
            }
        }
    }
}
