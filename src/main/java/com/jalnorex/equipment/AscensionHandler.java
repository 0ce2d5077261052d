/*
 * Grants the Ascension chestplate's powers to a player wearing an armor chestplate with the
 * ASCENSION affix. On each server-side end-of-tick it checks for the chestplate. If it is worn,
 * the player gets flight, an aura on nearby entities every 20 ticks and two 10% modifiers added
 * once; if it is not, removeAscension takes them back. While it is worn, hurt events with one
 * damage tag are cancelled. Damage that would bring health to zero or below is cancelled once per
 * cooldown, with the time of use kept per player UUID in a static map.
 */
package com.jalnorex.equipment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class AscensionHandler {
    
    /**
     * Game time of each player's last resurrection, kept in memory only; the shown code never
     * removes entries.
     */
    private static final Map<UUID, Long> RESURRECT_COOLDOWN = new HashMap<>();
    /**
     * 18000 ticks at 20 ticks per second is 900 seconds, which is 15 minutes of game time.
     */
    private static final long COOLDOWN_TICKS = 18000L; // 15分钟
    
    /**
     * Fixed ids let the modifiers be found again, both to avoid adding them each tick and to
     * remove them in removeAscension.
     */
    private static final UUID ATTACK_UUID = UUID.fromString("a1b2c3d4-0001-0000-0000-000000000001");
    private static final UUID ARMOR_UUID = UUID.fromString("a1b2c3d4-0002-0000-0000-000000000002");
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in two phases; keeping only END runs the logic once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        if (!(player instanceof ServerPlayer)) return;
        
        // removeAscension runs on every tick the chestplate is missing, so it must do nothing once
        // the bonuses are gone.
        boolean hasAscension = hasAscensionChestplate(player);
        if (!hasAscension) {
            removeAscension(player);
            return;
        }
        
        // 允许飞行（仅在未飞行且尚不能飞行时开启）
        if (!player.m_150110_().f_35935_ && !player.m_150110_().f_35936_) {
            player.m_150110_().f_35936_ = true;
            player.m_6885_();
        }
        
        // 虚弱光环：每秒给周围8格内的生物虚弱效果
        applyWeaknessAura(player);
        
        // 攻击/防御+10%
        applyAscensionAttributes(player);
    }
    
    private static boolean hasAscensionChestplate(Player player) {
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        // An empty slot, a non-armor item or a missing capability all count as no chestplate.
        if (chest.m_41619_() || !(chest.m_41720_() instanceof ArmorItem)) return false;
        return chest.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
            .map(cap -> cap.hasAffix(EquipmentAffix.ASCENSION))
            .orElse(false);
    }
    
    private static void applyWeaknessAura(Player player) {
        // Runs on ticks where f_19797_ is a multiple of 20; the 60-tick effect outlasts the
        // 20-tick gap, so it stays on while targets remain in range.
        if (player.f_19797_ % 20 != 0) return; // 每秒一次
        AABB searchBox = player.m_20191_().m_82400_(8);
        List<LivingEntity> nearby = player.m_9236_().m_6443_(LivingEntity.class, searchBox,
            entity -> entity != player && entity.m_6084_());
        for (LivingEntity target : nearby) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 0, false, true));
        }
    }
    
    private static void applyAscensionAttributes(Player player) {
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (chest.m_41619_()) return;
        chest.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
            AttributeInstance attackAttr = player.m_21051_(Attributes.f_22281_);
            if (attackAttr != null) {
                AttributeModifier mod = attackAttr.m_22111_(ATTACK_UUID);
                // Added only when absent, so calling this every tick never stacks the bonus.
                if (mod == null) {
                    // MULTIPLY_TOTAL scales the final value by 1 + 0.10, so an attack value of 10
                    // becomes 11.
                    attackAttr.m_22125_(new AttributeModifier(ATTACK_UUID, "ascension_attack_bonus", 0.10, AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            }
            AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
            if (armorAttr != null) {
                AttributeModifier mod = armorAttr.m_22111_(ARMOR_UUID);
                if (mod == null) {
                    armorAttr.m_22125_(new AttributeModifier(ARMOR_UUID, "ascension_armor_bonus", 0.10, AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            }
        });
    }
    
    /**
     * Once the chestplate is off, takes back the bonuses and, outside creative, the flight it gave.
     * Without the attack modifier the chestplate gave nothing, and nothing is taken.
     */
    private static void removeAscension(Player player) {
        AttributeInstance attackAttr = player.m_21051_(Attributes.f_22281_);
        AttributeModifier mod = attackAttr != null ? attackAttr.m_22111_(ATTACK_UUID) : null;
        // The attack modifier serves as the marker, so after one removal later ticks return here
        // without touching flight.
        if (mod == null) return;
        attackAttr.m_22130_(mod);
        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        if (armorAttr != null) armorAttr.m_22120_(ARMOR_UUID);
        if (!player.m_150110_().f_35937_) {
            player.m_150110_().f_35936_ = false;
            player.m_150110_().f_35935_ = false;
            player.m_6885_();
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        if (!hasAscensionChestplate(player)) return;
        
        DamageSource source = event.getSource();
        // Cancelled at the hurt stage, before onLivingDamage sees it, so such damage never uses up
        // a resurrection.
        if (source.m_269533_(DamageTypeTags.f_268745_)) {
            event.setCanceled(true);
        }
    }
    
    /**
     * 濒死复活 — 本次伤害将致死时取消伤害、回满生命并获得增益，有冷却时间。
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        if (!hasAscensionChestplate(player)) return;
        
        // Counts as lethal when health minus the final amount reaches zero: 4 health taking 6
        // damage leaves -2 and triggers.
        if (player.m_21223_() - event.getAmount() <= 0) {
            UUID playerId = player.m_20148_();
            long now = player.m_9236_().m_46467_();
            Long lastUsed = RESURRECT_COOLDOWN.get(playerId);
            // A player with no entry may always resurrect; otherwise 18000 ticks must have passed,
            // so a use at 1000 allows the next from 19000.
            if (lastUsed == null || (now - lastUsed) >= COOLDOWN_TICKS) {
                // Cancelling keeps this damage from being applied, and then health is set to the
                // m_21233_ value.
                event.setCanceled(true);
                player.m_21153_(player.m_21233_());
                player.m_21219_();
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 2));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 200, 1));
                player.m_5496_(SoundEvents.f_12513_, 1.0F, 1.0F);
                player.m_5661_(Component.m_237113_("飞升之力拯救了你！15分钟后可再次复活").m_130940_(ChatFormatting.GOLD), true);
                RESURRECT_COOLDOWN.put(playerId, now);
            }
        }
    }
    
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player player = event.getOriginal();
        UUID playerId = player.m_20148_();
        Long lastUsed = RESURRECT_COOLDOWN.get(playerId);
        if (lastUsed != null) {
            RESURRECT_COOLDOWN.put(player.m_20148_(), lastUsed);
        }
    }
}
