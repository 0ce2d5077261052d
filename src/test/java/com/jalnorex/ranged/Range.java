/*
 * Extends TestWorld into a shooting range. The constructor puts 64 of f_42412_ in inventory slot
 * 1, and HITS collects every LivingAttackEvent posted on the Forge bus. The helpers hold
 * configured weapons, spawn targets, shoot and fly arrows, and measure lost health.
 */
package com.jalnorex.ranged;

import com.jalnorex.TestWorld;
import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.quality.WeaponQuality;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

/** A world whose player, at the origin looking along +z, has arrows; every hurt is logged as it starts. */
class Range extends TestWorld {
    /**
     * Static and never cleared here, so it gathers events from every Range and every test; hitsOn
     * filters by entity identity to pick out the ones for one target.
     */
    static final List<LivingAttackEvent> HITS = new ArrayList<>();

    static {
        // Registered in the static initializer, so the listener is added once no matter how many
        // ranges are built.
        MinecraftForge.EVENT_BUS.addListener(Range::log);
    }

    private static void log(LivingAttackEvent event) {
        HITS.add(event);
    }

    Range() {
        player.m_150109_().m_6836_(1, new ItemStack(Items.f_42412_, 64));
    }

    static WeaponLevelCapability cap(ItemStack stack) {
        return stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).orElse(null);
    }

    /** Puts a new stack of the item in the hand, with the quality and the affixes at value 1. */
    WeaponLevelCapability hold(InteractionHand hand, Item item, WeaponQuality quality, WeaponAffix... affixes) {
        ItemStack stack = new ItemStack(item);
        WeaponLevelCapability cap = cap(stack);
        cap.setQuality(quality);
        for (WeaponAffix affix : affixes) cap.addAffix(affix, 1.0);
        player.m_21008_(hand, stack);
        return cap;
    }

    WeaponLevelCapability hold(Item item, WeaponQuality quality, WeaponAffix... affixes) {
        return hold(InteractionHand.MAIN_HAND, item, quality, affixes);
    }

    /** Draws the main-hand bow for the ticks and releases it; returns the arrow shot. */
    Arrow shoot(int drawTicks) {
        // Starts using the main-hand item. The draw time is the number of level ticks between this
        // call and the release.
        player.f_8941_.m_6261_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND);
        tick(drawTicks);
        player.m_5810_();
        Arrow arrow = null;
        // Keeps the last Arrow in getAllEntities order, and returns null if there is none.
        for (Entity entity : level.getAllEntities()) if (entity instanceof Arrow a) arrow = a;
        return arrow;
    }

    void fly(Arrow arrow) {
        // Ticks at most 40 times, stopping early once the arrow is removed.
        for (int i = 0; i < 40 && !arrow.m_213877_(); i++) tick(1);
    }

    /** A skeleton (no armour) with 1000 health and no knockback resistance, whatever rarity it rolled. */
    Skeleton target(double x, double z) {
        Skeleton skeleton = spawn(new Skeleton(level), x, 0, z);
        // Max health is set first, because health is capped at the maximum.
        skeleton.m_21051_(Attributes.f_22276_).m_22100_(1000);
        skeleton.m_21153_(1000);
        // Setting knockback resistance to 0 cancels the 1.0 that a LEGENDARY or MYTHIC roll gives.
        skeleton.m_21051_(Attributes.f_22278_).m_22100_(0);
        return skeleton;
    }

    static float lost(LivingEntity entity) {
        // Max health minus current health, so any healing taken reduces the figure.
        return entity.m_21233_() - entity.m_21223_();
    }

    static List<LivingAttackEvent> hitsOn(LivingEntity entity) {
        return HITS.stream().filter(e -> e.getEntity() == entity).toList();
    }
}
