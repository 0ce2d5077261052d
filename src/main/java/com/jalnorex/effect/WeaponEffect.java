/*
 * Defines the weapon effects, each carrying a display name, a colour and a description that the
 * two component helpers turn into tooltip lines. isRangedOnly and isMythicOnly mark which effects
 * are restricted. applyOnHit runs an effect's on-hit behaviour by switching on the constant, given
 * the attacker, the target and the damage dealt. Only FIRE_ASPECT, ICE_ASPECT, THUNDER, POISON,
 * WITHER, LIFESTEAL and DYNAMIC_CAPTURE have a case there; for the other constants the call does
 * nothing.
 */
package com.jalnorex.effect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public enum WeaponEffect {
    FIRE_ASPECT("火焰伴随", ChatFormatting.GOLD, "攻击附加火焰伤害"),
    ICE_ASPECT("冻结伴随", ChatFormatting.AQUA, "攻击附加冻结效果"),
    THUNDER("雷电伴随", ChatFormatting.YELLOW, "攻击有几率召唤雷电"),
    POISON("中毒伴随", ChatFormatting.DARK_GREEN, "攻击附加中毒效果"),
    WITHER("腐化伴随", ChatFormatting.DARK_GRAY, "攻击附加凋灵效果"),
    LIFESTEAL("生命偷取", ChatFormatting.RED, "击中时吸取生命"),
    SWEEPING("横扫增强", ChatFormatting.GREEN, "横扫攻击附加额外伤害"),
    CRITICAL("暴击强化", ChatFormatting.LIGHT_PURPLE, "暴击几率和伤害提升"),
    SOUL_DRAIN("灵魂吸收", ChatFormatting.DARK_PURPLE, "击杀生物获取额外经验"),
    SHARPNESS("锋利增强", ChatFormatting.WHITE, "攻击力额外提升"),
    DYNAMIC_CAPTURE("动态捕捉", ChatFormatting.BLUE, "降低周围敌人移动速度"),
    ULTIMATE_CHARGE("终极蓄力", ChatFormatting.RED, "蓄力释放强力射击");
    
    /**
     * Display text for getDisplayName, shown in the constant's colour.
     */
    private final String name;
    private final ChatFormatting color;
    private final String description;
    
    WeaponEffect(String name, ChatFormatting color, String description) {
        this.name = name;
        this.color = color;
        this.description = description;
    }
    
    public String getName() {
        return name;
    }
    
    public ChatFormatting getColor() {
        return color;
    }
    
    public String getDescription() {
        return description;
    }
    
    public Component getDisplayName() {
        return Component.m_237113_(name).m_130940_(color);
    }
    
    public Component getDescriptionComponent() {
        // Indented by two spaces and always grey whatever the effect's colour, so it reads as a
        // sub-line under the name.
        return Component.m_237113_("  " + description).m_130940_(ChatFormatting.GRAY);
    }
    
    public boolean isRangedOnly() {
        // Exactly these two effects; ULTIMATE_CHARGE is both ranged-only and mythic-only.
        return this == DYNAMIC_CAPTURE || this == ULTIMATE_CHARGE;
    }
    
    public boolean isMythicOnly() {
        return this == ULTIMATE_CHARGE;
    }
    
    /**
     * damage is only read by LIFESTEAL; the other cases work from the target and attacker alone.
     */
    public void applyOnHit(LivingEntity attacker, LivingEntity target, float damage) {
        switch (this) {
            case FIRE_ASPECT -> {
                target.m_20254_(3);
            }
            case ICE_ASPECT -> {
                // Durations are in ticks: 60 ticks is three seconds at 20 ticks per second, here
                // with amplifier 1.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
            }
            case THUNDER -> {
                // Players are never struck, and Math.random() below 0.20 gives a 20% chance per
                // hit.
                if (!(target instanceof Player) && Math.random() < 0.20) {
                    // Scaled from the target's m_21233_ value, not from the hit: a value of 20
                    // gives 1.0 extra damage.
                    float thunderDamage = target.m_21233_() * 0.05f;
                    target.m_6469_(target.m_9236_().m_269111_().m_269333_(attacker), thunderDamage);
                    
                    // Particles are only sent from a server level, as direct packets to nearby
                    // players.
                    if (target.m_9236_() instanceof ServerLevel sl) {
                        double tx = target.m_20185_();
                        double ty = target.m_20186_();
                        double height = target.m_20206_();
                        double tz = target.m_20189_();
                        
                        // 沿目标身高方向生成一列电火花粒子
                        List<ClientboundLevelParticlesPacket> packets = new ArrayList<>();
                        // There are five points at 0, 1/4, 2/4, 3/4 and 4/4 of height, running from ty
                        // up to ty + height. Each is jittered up to 0.3 horizontally.
                        for (int i = 0; i < 5; i++) {
                            double py = ty + height * (i / 4.0);
                            double ox = (Math.random() - 0.5) * 0.6;
                            double oz = (Math.random() - 0.5) * 0.6;
                            packets.add(new ClientboundLevelParticlesPacket(
                                ParticleTypes.f_175830_,
                                false,
                                tx + ox, py, tz + oz,
                                (float)((Math.random() - 0.5) * 0.15), 0.05f,
                                (float)((Math.random() - 0.5) * 0.15), 0.02f,
                                3
                            ));
                        }
                        
                        // The packets are built once, and the same list goes to every player
                        // within 64 of the target by the m_20270_ distance.
                        for (ServerPlayer p : sl.m_6907_()) {
                            if (p.m_20270_(target) < 64) {
                                for (ClientboundLevelParticlesPacket pkt : packets) {
                                    p.f_8906_.m_9829_(pkt);
                                }
                            }
                        }
                    }
                    
                    // Played whenever the strike lands, whether or not the level is a server
                    // level.
                    target.m_5496_(SoundEvents.f_12090_, 1.0F, 1.5f);
                }
            }
            case POISON -> {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 80, 1));
            }
            case WITHER -> {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 1));
            }
            case LIFESTEAL -> {
                if (attacker instanceof Player player) {
                    // Heals 15% of the damage passed in, so 10 damage heals 1.5; non-player
                    // attackers get nothing.
                    float heal = damage * 0.15f;
                    player.m_5634_(heal);
                }
            }
            case DYNAMIC_CAPTURE -> {
                // The target gets 100 ticks at amplifier 1, longer and stronger than the 60 ticks
                // at amplifier 0 given to those around it.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));
                if (target.m_9236_() instanceof ServerLevel sl) {
                    // One burst of 15 particles at the target's mid-height, sent to players within
                    // 64.
                    ClientboundLevelParticlesPacket packet = new ClientboundLevelParticlesPacket(
                        ParticleTypes.f_175821_, false,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                        0.3f, 0.3f, 0.3f, 0.02f, 15
                    );
                    for (ServerPlayer p : sl.m_6907_()) {
                        if (p.m_20270_(target) < 64) {
                            p.f_8906_.m_9829_(packet);
                        }
                    }
                }
                // Searches the target's box grown by 4 in each direction; the attacker and the
                // target are excluded, so the wielder never gets the effect from its own hit.
                List<LivingEntity> nearby = target.m_9236_().m_6443_(LivingEntity.class,
                    target.m_20191_().m_82400_(4), e -> e != target && e != attacker);
                for (LivingEntity other : nearby) {
                    other.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0));
                }
            }
        }
    }
}
