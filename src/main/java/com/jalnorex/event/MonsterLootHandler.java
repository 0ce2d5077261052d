/*
 * Adds extra loot and per-kill progression when a player kills a non-player entity. onLivingDrops
 * reads the dead entity's monster level, rarity multiplier and affix count, and passes them to the
 * drop helpers. Each helper rolls a chance against the shared RANDOM and appends ItemEntity
 * objects to the event's drop list through addDrop. The same values also give the killer's
 * main-hand weapon and worn armor experience. Order matters: drops added before scaleVanillaDrops
 * runs are enlarged by it, and drops added after it are not.
 */
package com.jalnorex.event;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelHandler;
import com.jalnorex.experience.ExperienceManager;
import com.jalnorex.item.ModItems;
import com.jalnorex.monster.MonsterCapabilityHandler;

import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemRegistry;

import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class MonsterLootHandler {

    /**
     * Shared by every chance roll below. Each roll draws a fresh float in [0, 1) and succeeds on
     * strict less-than, so a chance of 0.1 succeeds about one time in ten.
     */
    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        // Players never get this loot or these rewards when they are the ones dying.
        if (event.getEntity() instanceof Player) return;

        // Only kills credited to a player through the damage source continue; grantKillRewards
        // later casts that same entity to Player and relies on this check.
        Entity killer = event.getSource().m_7639_();
        if (!(killer instanceof Player)) return;

        // Single-element arrays let the capability lambda write results back. If the entity has no
        // monster capability the defaults stand, so it is treated as level 1 with multiplier 1.0
        // and no affixes.
        int[] level = {1};
        float[] rarityMult = {1.0f};
        int[] affixCount = {0};

        MonsterCapabilityHandler.getCapability(event.getEntity()).ifPresent(cap -> {
            level[0] = cap.getLevel();
            rarityMult[0] = cap.getRarity().getRarityMultiplier();
            affixCount[0] = cap.getAffixes().size();
        });

        dropAffixOrbs(event, level[0], rarityMult[0], affixCount[0]);

        // Gem drops call into Apotheosis classes, so they are only attempted when that mod is
        // loaded.
        if (ModList.get().isLoaded("apotheosis")) {
            dropApothGems(event, level[0], rarityMult[0]);
        }

        // per-kill rewards: weapon/armor experience and extra drops
        grantKillRewards(event, level[0], rarityMult[0]);
    }


    private static void grantKillRewards(LivingDropsEvent event, int level, float rarityMult) {
        Entity dead = event.getEntity();
        Player player = (Player) event.getSource().m_7639_();

        // The float product is truncated to an int: level 10 with multiplier 1.5 gives 150
        // experience, and level 1 with 1.0 gives 1.
        int bonusXp = (int) (level * level * rarityMult);

        // main-hand weapon level + reroll on level up
        ItemStack weapon = player.m_21205_();
        if (!weapon.m_41619_()) {
            weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
                int oldLevel = cap.getLevel();
                ExperienceManager.addExperience(player, weapon, bonusXp);
                // Level is sampled before and after addExperience on the same capability, so a
                // gain of one or more levels rolls new affixes once per kill.
                if (cap.getLevel() > oldLevel) {
                    cap.rollNewAffixes(CapabilityHandler.isRangedWeapon(weapon));
                }
            });
        }

        // whole worn armor set shares the bonus (multi-exp)
        boolean[] equipLevelUp = {false};
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Only armor-type slots take part, so the hand slots are skipped and the main-hand
            // weapon is not counted twice.
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41619_()) continue;
            stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
                int before = cap.getLevel();
                cap.addExperienceMulti(bonusXp);
                if (cap.getLevel() > before) equipLevelUp[0] = true;
            });
        }
        // Stats are reapplied once after the loop rather than once per piece, and only when at
        // least one piece levelled up.
        if (equipLevelUp[0]) EquipmentLevelHandler.applyAllStats(player);

        // small bonus to existing drop stacks, scaled by level and rarity
        scaleVanillaDrops(event, level, rarityMult);
        dropMaliciousCrystal(event, level, rarityMult);

        dropWitherStars(event, level, rarityMult);
        dropRareLoot(event, dead, level, rarityMult);
        dropModStones(event, level, rarityMult);
    }

    private static void scaleVanillaDrops(LivingDropsEvent event, int level, float rarityMult) {
        // adds a small amount to each drop stack, capped at the max stack size
        int addPerDrop = Math.max(0, (int)(level * 0.04f * rarityMult));
        // Level 24 at multiplier 1.0 gives 0.96, which truncates to 0, so nothing grows; level 50
        // gives 2 per stack.
        if (addPerDrop <= 0) return;
        for (ItemEntity entity : event.getDrops()) {
            ItemStack stack = entity.m_32055_();
            if (stack.m_41619_()) continue;
            int max = stack.m_41741_();
            // Growth is clamped to the stack's max size. A stack of 63 with max 64 and addPerDrop
            // 2 grows by 1, and a full stack is left alone.
            int grow = Math.min(max, stack.m_41613_() + addPerDrop) - stack.m_41613_();
            if (grow > 0) stack.m_41769_(grow);
        }
    }

    private static void dropMaliciousCrystal(LivingDropsEvent event, int level, float rarityMult) {
        // always drops; count grows with rarity and level
        int count = 1;
        // Thresholds are checked lowest first and each later hit overwrites count, so the highest
        // tier met wins: level 65 at multiplier 1.0 gives 3.
        if (rarityMult >= 2f || level >= 30) count = 2;
        if (rarityMult >= 4.5f || level >= 60) count = 3;
        if (rarityMult >= 7f || level >= 90) count = 4;

        addDrop(event, new ItemStack(ModItems.MALICIOUS_CRYSTAL.get(), count));
    }

    private static void dropWitherStars(LivingDropsEvent event, int level, float rarityMult) {
        if (!(event.getEntity() instanceof WitherBoss)) return;

        // Scale Nether Stars with level (e.g., + 1 star per 30 levels)
        int count = 1 + (int)(level / 30 * rarityMult);
        // The count above divides level by 30 as integers before applying the multiplier. Level 59
        // at multiplier 2.0 gives 1 * 2 = 2, so count is 3, and below level 30 count stays 1.
        if (count < 1) count = 1;
        if (count > 64) count = 64; // Cap at stack size for simplicity in this helper

        addDrop(event, new ItemStack(Items.f_42686_, count));
    }

    private static void dropRareLoot(LivingDropsEvent event, Entity dead, int level, float rarityMult) {
        // diamonds, chance and count scale with level and rarity
        float diamondChance = Math.min(0.6f, 0.05f + level * 0.004f * rarityMult);
        // Chance starts at 5% and grows by 0.004 per level times the multiplier, capped at 60%.
        // Level 50 at multiplier 2.0 gives 0.45, and count adds one per rarity threshold met, up
        // to 4.
        if (RANDOM.nextFloat() < diamondChance) {
            int count = 1;
            if (rarityMult >= 2f) count += 1;
            if (rarityMult >= 4.5f) count += 1;
            if (rarityMult >= 7f) count += 1;
            addDrop(event, new ItemStack(Items.f_42415_, Math.min(16, count)));
        }

        // mob heads, higher chance at higher levels
        Item head = getHeadItem(dead);
        float headChance = Math.min(0.45f, 0.02f + level * 0.003f * rarityMult);
        // getHeadItem returns null for entity types it has no head for, and that skips the roll
        // entirely.
        if (head != null && RANDOM.nextFloat() < headChance) {
            addDrop(event, new ItemStack(head));
        }

        // totem of undying — level 35+ or rarity multiplier 3+
        if (level >= 35 || rarityMult >= 3f) {
            // Level 40 at multiplier 1.0 gives 0.02 + 0.08 = 0.10.
            float totemChance = Math.min(0.35f, 0.02f + level * 0.002f * rarityMult);
            if (RANDOM.nextFloat() < totemChance) {
                addDrop(event, new ItemStack(Items.f_42747_));
            }
        }
    }

    /**
     * Maps the dead entity to a head item through instanceof checks in order; any other type
     * yields null.
     */
    private static Item getHeadItem(Entity dead) {
        if (dead instanceof Creeper) return Items.f_42682_;
        if (dead instanceof Skeleton) return Items.f_42678_;
        if (dead instanceof WitherSkeleton) return Items.f_42679_;
        if (dead instanceof Zombie) return Items.f_42681_;
        if (dead instanceof Player) return Items.f_42680_;
        return null;
    }

    private static void dropModStones(LivingDropsEvent event, int level, float rarityMult) {
        // One scale factor feeds every stone roll. Level 50 at multiplier 1.0 gives 1.6, so the
        // forging stone chance is 0.35 * 1.6 = 0.56.
        float scale = 1.0f + level * 0.012f * rarityMult;
        dropRolledStone(event, ModItems.FORGING_STONE.get(), 0.35f, scale, 2);
        dropRolledStone(event, ModItems.ICE_STONE.get(), 0.20f, scale, 2);
        dropRolledStone(event, ModItems.FIRE_STONE.get(), 0.20f, scale, 2);
        dropRolledStone(event, ModItems.VOID_PEARL.get(), 0.12f, scale, 1);
        dropRolledStone(event, ModItems.RECAST_STONE.get(), 0.12f, scale, 2);
        dropRolledStone(event, ModItems.IMPACT_STONE.get(), 0.08f, scale, 1);
        // divine loot
        dropRolledStone(event, ModItems.DIVINE_FIRE.get(), 0.04f, scale, 1);
        dropRolledStone(event, ModItems.DIVINE_IRON.get(), 0.03f, scale, 1);
        dropRolledStone(event, ModItems.AFFIX_ENHANCEMENT_STONE.get(), 0.02f, scale, 1);
    }

    private static void dropRolledStone(LivingDropsEvent event, Item item, float base, float scale, int maxCount) {
        // Chance is base times scale, capped at 0.9. A second, uncapped roll of base * (scale - 1)
        // decides whether count jumps straight to maxCount; with base 0.35 and scale 1.6 that
        // second chance is 0.21. Items with maxCount 1 always drop one.
        float chance = Math.min(0.9f, base * scale);
        if (RANDOM.nextFloat() >= chance) return;
        int count = 1 + (RANDOM.nextFloat() < (base * scale - base) ? (maxCount - 1) : 0);
        if (count > maxCount) count = maxCount;
        addDrop(event, new ItemStack(item, count));
    }

    private static void addDrop(LivingDropsEvent event, ItemStack stack) {
        Entity base = event.getEntity();
        // Each extra drop spawns at the dead entity's position in its level and joins the event's
        // list, so scaleVanillaDrops and later handlers see it like any other drop.
        event.getDrops().add(new ItemEntity(
                base.m_9236_(), base.m_20185_(), base.m_20186_(), base.m_20189_(), stack));
    }

    private static void dropAffixOrbs(LivingDropsEvent event, int level, float rarityMult, int affixCount) {
        // Level 20 at multiplier 1.0 gives 0.04 + 0.08 = 0.12, and the chance never exceeds 0.7.
        float chance = Math.min(0.7f, 0.04f + level * 0.004f * rarityMult);
        if (RANDOM.nextFloat() >= chance) return;
        // Orb count follows the monster's affix count, raised to at least 1 and capped at 9.
        int count = affixCount;
        if (count < 1) count = 1;
        count = Math.min(9, count);
        ItemStack orb = new ItemStack(ModItems.AFFIX_ORB.get(), count);
        addDrop(event, orb);
    }

    private static void dropApothGems(LivingDropsEvent event, int level, float rarityMult) {
        float chance = Math.min(0.65f, 0.03f + level * 0.004f * rarityMult);
        if (RANDOM.nextFloat() >= chance) return;
        // Gives one gem per 25 levels on top of the first, at most 4: level 60 gives 3.
        int count = Math.min(4, 1 + level / 25);
        Entity base = event.getEntity();
        // Gem creation needs the server level and its random source; on any other level nothing
        // drops, even after the chance roll has passed.
        if (!(base.m_9236_() instanceof ServerLevel serverLevel)) return;

        for (int i = 0; i < count; i++) {
            // Luck sent to the registry, the same for each gem in the loop: multiplier 2.0 at
            // level 50 gives 0.1 + 0.2 + 0.2 = 0.5.
            float luck = 0.1f + rarityMult * 0.1f + level * 0.004f;
            ItemStack gem = GemRegistry.createRandomGemStack(serverLevel.m_213780_(), serverLevel, luck);
            // Empty stacks from the registry are skipped rather than dropped.
            if (!gem.m_41619_()) addDrop(event, gem);
        }
    }
}
