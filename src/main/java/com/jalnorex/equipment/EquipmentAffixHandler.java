/*
 * Applies the effects of affixes stored on a player's armor through the
 * EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY capability. It does so both as Forge event
 * handlers and as attribute modifiers. Each handler walks the armor-type slots, reads the
 * capability of every non-empty stack there, and then changes the event (damage amount,
 * cancellation, critical modifier) or acts on the player or target. Stat bonuses are attribute
 * modifiers whose UUIDs are derived from slot name plus affix name, so applyAffixAttributes and
 * removeSlotAffixAttributes meet on the same modifier by recomputing its UUID. onPlayerClone
 * copies capability data to the new player and then reapplies those modifiers.
 */
package com.jalnorex.equipment;

import com.jalnorex.monster.MonsterAffix;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class EquipmentAffixHandler {
    /**
     * A fixed UUID, unlike the per-slot ones built with nameUUIDFromBytes. In this class it is
     * only ever passed to removeModifier on the f_22276_ attribute, by the ENDURANCE branch and by
     * removeSlotAffixAttributes.
     */
    private static final UUID DAMAGE_MODIFIER_UUID = UUID.fromString("f4a5b6c7-d8e9-f0a1-b2c3-d4e5f6a7b8c9");

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof Player)) return;
        Player player = event.getEntity();
        Player original = event.getOriginal();

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack newStack = player.m_6844_(slot);
            ItemStack oldStack = original.m_6844_(slot);
            // An empty new slot is skipped entirely, so it gets neither a data copy nor reapplied
            // modifiers.
            if (newStack.m_41619_()) continue;

            // Copying needs a non-empty old stack and ItemStack.m_150942_ returning true for the
            // pair. Both stacks must also carry the capability, because each ifPresent silently
            // does nothing when it is absent.
            if (!oldStack.m_41619_() && ItemStack.m_150942_(newStack, oldStack)) {
                newStack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                        .ifPresent(newCap -> oldStack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                                .ifPresent(oldCap -> {
                                    newCap.setLevel(oldCap.getLevel());
                                    newCap.setExperience(oldCap.getExperience());
                                    newCap.setRarity(oldCap.getRarity());
                                    // putAll merges into the new stack's map, so any affix key
                                    // already present there takes the old stack's count.
                                    newCap.getAffixes().putAll(oldCap.getAffixes());
                                    newCap.getMonsterAffixes().addAll(oldCap.getMonsterAffixes());
                                }));
            }
            // This call comes after the copy, so the modifiers it builds reflect the copied
            // affixes. applyAffixAttributes acts only if newStack is the very object found in an
            // armor slot of this player.
            applyAffixAttributes(player, newStack);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        Player player = (Player) event.getEntity();
        // Nothing happens while player.m_9236_().m_5776_() is true, so all effects below run only
        // on the other side.
        if (player.m_9236_().m_5776_()) return;

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41619_()) continue;

            stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
                for (Map.Entry<EquipmentAffix, Integer> entry : cap.getAffixes().entrySet()) {
                    EquipmentAffix affix = entry.getKey();
                    // Each affix scales the amount as the pieces and affixes before it left it.
                    float damage = event.getAmount();
                    // A stored count of zero or less is treated as 1, so an affix present in the
                    // map always has at least its base effect.
                    int count = Math.max(1, entry.getValue());

                    switch (affix) {
                        case AGILITY -> {
                            // Every branch that changes the amount multiplies it, so the
                            // reductions and boosts from different pieces compound. For example,
                            // with an amount of 10, AGILITY at count 2 gives 10 × 0.8 = 8. The
                            // floor of 0.1 stops the multiplier from reaching zero: count 10 would
                            // give 0, which is clamped to 0.1.
                            float mult = Math.max(0.1f, 1.0f - count * 0.10f);
                            event.setAmount(damage * mult);
                        }
                        case ENDURANCE -> {
                            float maxHp = player.m_21233_();
                            // The heal is 5% of m_21233_ per count. If m_21233_ returns 20 and the
                            // count is 2, the call is m_5634_(2.0). The damage amount itself is
                            // left unchanged.
                            float heal = maxHp * 0.05f * count;
                            player.m_5634_(heal);

                            AttributeInstance maxHpAttr = player.m_21051_(Attributes.f_22276_);
                            if (maxHpAttr != null) {
                                removeModifier(maxHpAttr, DAMAGE_MODIFIER_UUID);
                            }
                        }
                        case ARMOR_BREAK -> {
                            // Only applies when the source's m_7639_ entity is a LivingEntity. The
                            // result is amount × (1 + 0.15 × count), so count 2 turns 10 into 13.
                            if (event.getSource().m_7639_() instanceof LivingEntity) {
                                float extraDamage = damage * 0.15f * count;
                                event.setAmount(damage + extraDamage);
                            }
                        }
                        case RECOVERY -> {
                            // The effect is added only when the player does not already have it,
                            // so repeated hits do not restart it. Per the MobEffectInstance
                            // constructor, it lasts 100 ticks at amplifier 0.
                            if (!player.m_21023_(MobEffects.f_19605_)) {
                                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 0));
                            }
                        }
                        case FURY -> {
                            // Triggers when m_21223_ is below 30% of m_21233_. In that case the
                            // amount is multiplied by 1 + 0.35 × count, so count 1 turns 10 into
                            // 13.5.
                            if (player.m_21223_() < player.m_21233_() * 0.3f) {
                                event.setAmount(damage * (1.0f + count * 0.35f));
                            }
                        }
                        case SHARPNESS_A -> {
                            // Unconditional scaling by 1 + 0.10 × count. For example, an amount of
                            // 8 becomes 8.8 at count 1.
                            float mult = 1.0f + count * 0.10f;
                            event.setAmount(damage * mult);
                        }
                        default -> {}
                    }
                }

                // Monster affixes carry no count, so each listed entry applies its fixed effect
                // once per occurrence on this piece.
                for (MonsterAffix mAffix : cap.getMonsterAffixes()) {
                    switch (mAffix) {
                        // Each RESILIENCE entry on each piece multiplies the amount by 0.9 again.
                        case RESILIENCE -> event.setAmount(event.getAmount() * 0.9f);
                        case REVENGE -> {
                            // Unlike ARMOR_BREAK, this reads m_7640_ of the source. The damage
                            // dealt back is half of the amount as scaled so far, so pieces and
                            // affixes handled earlier change it.
                            var sourceEntity = event.getSource().m_7640_();
                            if (sourceEntity instanceof LivingEntity attacker) {
                                attacker.m_6469_(player.m_9236_().m_269111_().m_269075_(player), event.getAmount() * 0.5f);
                            }
                        }
                        default -> {}
                    }
                }
            });
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        Player player = (Player) event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        var source = event.getSource();
        // This is a substring match on the lower-cased m_19385_ value, so any id containing "fire"
        // (inFire, onFire, fireball) or "lava" qualifies.
        if (source.m_19385_().toLowerCase().contains("fire") || source.m_19385_().contains("lava")) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
                ItemStack stack = player.m_6844_(slot);
                if (stack.m_41619_()) continue;
                // A one-element array lets the lambda set a flag, since local variables captured
                // by a lambda must be effectively final.
                boolean[] hasFireResist = {false};
                stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
                    if (cap.hasAffix(EquipmentAffix.FIRE_RESIST)) hasFireResist[0] = true;
                });
                if (hasFireResist[0]) {
                    event.setCanceled(true);
                    // The first matching piece is enough, so the scan stops there.
                    return;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onCriticalHit(CriticalHitEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        boolean[] hasBarrier = {false};
        boolean[] hasCritPower = {false};
        int[] barrierCount = {0};
        int[] critPowerCount = {0};

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41619_()) continue;
            stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
                var barrier = cap.getAffixes().get(EquipmentAffix.BARRIER);
                // hasBarrier is tracked apart from the count, so an entry stored with count 0
                // still triggers the reduction. In that case Math.max(1, …) treats it as count 1.
                if (barrier != null) { hasBarrier[0] = true; barrierCount[0] += barrier; }
                var critPower = cap.getAffixes().get(EquipmentAffix.CRIT_POWER);
                if (critPower != null) { hasCritPower[0] = true; critPowerCount[0] += critPower; }
            });
        }

        if (hasBarrier[0]) {
            // The multiplier is 1 − 0.4 × total, with a floor of 0.1. A total of 1 gives 0.6, a
            // total of 2 gives 0.2, and a total of 3 gives −0.2, which is clamped to 0.1.
            float mult = Math.max(0.1f, 1.0f - 0.4f * Math.max(1, barrierCount[0]));
            event.setDamageModifier(event.getDamageModifier() * mult);
        }
        if (hasCritPower[0]) {
            // CRIT_POWER adds 0.15 per count after the barrier multiplication. For example, a
            // modifier of 1.5 with barrier 1 becomes 0.9, and then crit power 2 raises it to 1.2.
            event.setDamageModifier(event.getDamageModifier() + 0.15f * Math.max(1, critPowerCount[0]));
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player)) return;
        Player player = (Player) event.getSource().m_7639_();
        if (player.m_9236_().m_5776_()) return;

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41619_()) continue;
            boolean[] hasPredator = {false};
            stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
                if (cap.hasAffix(EquipmentAffix.PREDATOR)) hasPredator[0] = true;
            });
            // The drop list itself is left unchanged: each drop's stack is copied and passed to
            // m_36054_ on m_150109_. Because this runs once per PREDATOR piece, two such pieces
            // hand over each drop twice.
            if (hasPredator[0]) {
                event.getDrops().forEach(drop -> {
                    ItemStack dropStack = drop.m_32055_().m_41777_();
                    dropStack.m_41764_(1);
                    player.m_150109_().m_36054_(dropStack);
                });
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerAttackEntity(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        ItemStack mainHand = player.m_21205_();
        // An empty main hand ends the handler here, so the monster-affix effects below also need a
        // non-empty main hand.
        if (mainHand.m_41619_()) return;

        boolean[] hasSharpness = {false};
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41619_()) continue;
            stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
                if (cap.hasAffix(EquipmentAffix.SHARPNESS_A)) hasSharpness[0] = true;
            });
        }
        // This runs once per attack, however many pieces carry SHARPNESS_A.
        if (hasSharpness[0]) {
            mainHand.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
        }

        var target = event.getTarget();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41619_()) continue;
            stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
                for (MonsterAffix mAffix : cap.getMonsterAffixes()) {
                    switch (mAffix) {
                        // Each BLOODLUST entry heals 5% of m_21233_, with no check on the target,
                        // and stacks across pieces.
                        case BLOODLUST -> player.m_5634_(player.m_21233_() * 0.05f);
                        case FREEZING -> {
                            // Target-side effects need a LivingEntity target. Per the
                            // MobEffectInstance constructor, these last 60 ticks at amplifier 1
                            // for FREEZING and amplifier 0 for TOXIC.
                            if (target instanceof LivingEntity le)
                                le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
                        }
                        case COMBUSTION -> {
                            if (target instanceof LivingEntity le) le.m_20254_(3);
                        }
                        case TOXIC -> {
                            if (target instanceof LivingEntity le)
                                le.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 0));
                        }
                        default -> {}
                    }
                }
            });
        }
    }

    /**
     * Installs this stack's affix modifiers, but only when the passed stack is the same object
     * (reference comparison) as the one in an armor slot of the player. Any other stack leaves the
     * player unchanged. Each modifier is removed by UUID before it is added, so calling this again
     * replaces modifiers instead of stacking them.
     */
    static void applyAffixAttributes(Player player, ItemStack stack) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack equipped = player.m_6844_(slot);
            if (equipped != stack) continue;

            stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
                String slotName = slot.m_20751_();
                for (Map.Entry<EquipmentAffix, Integer> entry : cap.getAffixes().entrySet()) {
                    EquipmentAffix affix = entry.getKey();
                    int count = Math.max(1, entry.getValue());
                    // nameUUIDFromBytes is deterministic, so the same slot and affix always give
                    // the same UUID. The same affix on two slots gives two UUIDs, so pieces stack
                    // with each other while one piece never stacks with itself.
                    UUID affixUuid = UUID.nameUUIDFromBytes((slotName + ":" + affix.name()).getBytes(StandardCharsets.UTF_8));

                    switch (affix) {
                        case TOUGHNESS -> {
                            AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
                            if (armorAttr != null) {
                                removeModifier(armorAttr, affixUuid);
                                // MULTIPLY_TOTAL scales the final value by (1 + amount). For
                                // example, count 2 gives 0.3, which means × 1.3.
                                armorAttr.m_22125_(new AttributeModifier(affixUuid, "affix_toughness_armor",
                                        0.15 * count, AttributeModifier.Operation.MULTIPLY_TOTAL));
                            }
                        }
                        case SWIFTNESS -> {
                            AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
                            if (speedAttr != null) {
                                removeModifier(speedAttr, affixUuid);
                                speedAttr.m_22125_(new AttributeModifier(affixUuid, "affix_swiftness_speed",
                                        0.12 * count, AttributeModifier.Operation.MULTIPLY_TOTAL));
                            }
                        }
                        case HEAVY -> {
                            AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
                            if (armorAttr != null) {
                                removeModifier(armorAttr, affixUuid);
                                armorAttr.m_22125_(new AttributeModifier(affixUuid, "affix_heavy_armor",
                                        0.2 * count, AttributeModifier.Operation.MULTIPLY_TOTAL));
                            }
                            AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
                            if (speedAttr != null) {
                                // Reusing affixUuid on a second attribute is fine, because
                                // modifiers are looked up per AttributeInstance.
                                removeModifier(speedAttr, affixUuid);
                                speedAttr.m_22125_(new AttributeModifier(affixUuid, "affix_heavy_speed",
                                        -0.10 * count, AttributeModifier.Operation.MULTIPLY_TOTAL));
                            }
                        }
                        case AGILITY -> {
                            AttributeInstance attackSpeedAttr = player.m_21051_(Attributes.f_22283_);
                            if (attackSpeedAttr != null) {
                                removeModifier(attackSpeedAttr, affixUuid);
                                attackSpeedAttr.m_22125_(new AttributeModifier(affixUuid, "affix_agility_speed",
                                        0.20 * count, AttributeModifier.Operation.MULTIPLY_TOTAL));
                            }
                        }
                        case HARDENING -> {
                            AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
                            if (armorAttr != null) {
                                removeModifier(armorAttr, affixUuid);
                                // ADDITION adds the amount directly, so count 3 adds 6.0.
                                armorAttr.m_22125_(new AttributeModifier(affixUuid, "affix_hardening_armor",
                                        2.0 * count, AttributeModifier.Operation.ADDITION));
                            }
                        }
                        case VITALITY -> {
                            AttributeInstance hpAttr = player.m_21051_(Attributes.f_22276_);
                            if (hpAttr != null) {
                                removeModifier(hpAttr, affixUuid);
                                hpAttr.m_22125_(new AttributeModifier(affixUuid, "affix_vitality_hp",
                                        2.0 * count, AttributeModifier.Operation.ADDITION));
                            }
                        }
                        case STRONG_ATTACK -> {
                            AttributeInstance atkAttr = player.m_21051_(Attributes.f_22281_);
                            if (atkAttr != null) {
                                removeModifier(atkAttr, affixUuid);
                                atkAttr.m_22125_(new AttributeModifier(affixUuid, "affix_strong_attack",
                                        1.0 * count, AttributeModifier.Operation.ADDITION));
                            }
                        }
                        case EARTH_GUARD -> {
                            AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
                            if (armorAttr != null) {
                                removeModifier(armorAttr, affixUuid);
                                armorAttr.m_22125_(new AttributeModifier(affixUuid, "affix_earth_armor",
                                        0.5 * count, AttributeModifier.Operation.MULTIPLY_TOTAL));
                            }
                            AttributeInstance toughnessAttr = player.m_21051_(Attributes.f_22285_);
                            if (toughnessAttr != null) {
                                // f_22284_ and f_22279_ already use affixUuid, and this attribute
                                // gets its own name-derived UUID. removeSlotAffixAttributes
                                // rebuilds the same string to remove it.
                                UUID toughnessUuid = UUID.nameUUIDFromBytes((slotName + ":EARTH_GUARD toughness").getBytes(StandardCharsets.UTF_8));
                                removeModifier(toughnessAttr, toughnessUuid);
                                toughnessAttr.m_22125_(new AttributeModifier(toughnessUuid, "affix_earth_toughness",
                                        0.2 * count, AttributeModifier.Operation.MULTIPLY_TOTAL));
                            }
                            AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
                            if (speedAttr != null) {
                                removeModifier(speedAttr, affixUuid);
                                // At count 1 this factor is 1 − 0.40, which means × 0.6.
                                speedAttr.m_22125_(new AttributeModifier(affixUuid, "affix_earth_speed",
                                        -0.40 * count, AttributeModifier.Operation.MULTIPLY_TOTAL));
                            }
                        }
                        default -> {}
                    }
                }

                for (MonsterAffix mAffix : cap.getMonsterAffixes()) {
                    // The ":m:" separator keeps these UUIDs apart from the equipment-affix ones,
                    // even when both enums share a name such as SWIFTNESS or RESILIENCE.
                    UUID mUuid = UUID.nameUUIDFromBytes((slotName + ":m:" + mAffix.name()).getBytes(StandardCharsets.UTF_8));
                    switch (mAffix) {
                        case HEAVY_ARMOR -> {
                            AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
                            if (armorAttr != null) {
                                removeModifier(armorAttr, mUuid);
                                armorAttr.m_22125_(new AttributeModifier(mUuid, "affix_m_heavy_armor",
                                        0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
                            }
                        }
                        case RESILIENCE -> {
                            AttributeInstance toughAttr = player.m_21051_(Attributes.f_22285_);
                            if (toughAttr != null) {
                                removeModifier(toughAttr, mUuid);
                                toughAttr.m_22125_(new AttributeModifier(mUuid, "affix_m_resilience",
                                        0.2, AttributeModifier.Operation.MULTIPLY_TOTAL));
                            }
                        }
                        case SWIFTNESS -> {
                            AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
                            if (speedAttr != null) {
                                removeModifier(speedAttr, mUuid);
                                speedAttr.m_22125_(new AttributeModifier(mUuid, "affix_m_swiftness",
                                        0.10, AttributeModifier.Operation.MULTIPLY_TOTAL));
                            }
                        }
                        case CHARGE -> {
                            AttributeInstance kbAttr = player.m_21051_(Attributes.f_22278_);
                            if (kbAttr != null) {
                                removeModifier(kbAttr, mUuid);
                                kbAttr.m_22125_(new AttributeModifier(mUuid, "affix_m_charge_kb",
                                        0.30, AttributeModifier.Operation.MULTIPLY_TOTAL));
                            }
                        }
                        default -> {}
                    }
                }
            });
        }
    }

    /**
     * Undoes applyAffixAttributes for one slot without reading any stack. It recomputes every UUID
     * that could exist for every EquipmentAffix and MonsterAffix and tries each one on all listed
     * attributes. This works even after the item has left the slot, and removing an absent
     * modifier is a no-op.
     */
    static void removeSlotAffixAttributes(Player player, EquipmentSlot slot) {
        String slotName = slot.m_20751_();
        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        AttributeInstance toughnessAttr = player.m_21051_(Attributes.f_22285_);
        AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
        AttributeInstance maxHpAttr = player.m_21051_(Attributes.f_22276_);
        AttributeInstance attackSpeedAttr = player.m_21051_(Attributes.f_22283_);
        AttributeInstance atkAttr = player.m_21051_(Attributes.f_22281_);
        AttributeInstance kbAttr = player.m_21051_(Attributes.f_22278_);

        for (EquipmentAffix affix : EquipmentAffix.values()) {
            UUID affixUuid = UUID.nameUUIDFromBytes((slotName + ":" + affix.name()).getBytes(StandardCharsets.UTF_8));
            removeModifier(armorAttr, affixUuid);
            removeModifier(toughnessAttr, affixUuid);
            removeModifier(speedAttr, affixUuid);
            removeModifier(maxHpAttr, affixUuid);
            removeModifier(attackSpeedAttr, affixUuid);
            removeModifier(atkAttr, affixUuid);
            removeModifier(kbAttr, affixUuid);
        }

        // Unlike the loops, this UUID does not depend on the slot, so calling this for any slot
        // clears it.
        removeModifier(maxHpAttr, DAMAGE_MODIFIER_UUID);

        UUID earthToughnessUuid = UUID.nameUUIDFromBytes((slotName + ":EARTH_GUARD toughness").getBytes(StandardCharsets.UTF_8));
        removeModifier(toughnessAttr, earthToughnessUuid);

        for (MonsterAffix mAffix : MonsterAffix.values()) {
            UUID mUuid = UUID.nameUUIDFromBytes((slotName + ":m:" + mAffix.name()).getBytes(StandardCharsets.UTF_8));
            removeModifier(armorAttr, mUuid);
            removeModifier(toughnessAttr, mUuid);
            removeModifier(speedAttr, mUuid);
            removeModifier(kbAttr, mUuid);
        }
    }

    /**
     * Accepts a null attribute and an unknown UUID and does nothing in either case. This lets
     * callers pass attributes the player may lack, as well as UUIDs that were never added.
     */
    private static void removeModifier(AttributeInstance attr, UUID uuid) {
        if (attr == null) return;
        var modifier = attr.m_22111_(uuid);
        if (modifier != null) attr.m_22130_(modifier);
    }
}
