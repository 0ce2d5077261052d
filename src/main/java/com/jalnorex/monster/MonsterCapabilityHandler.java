/*
 * Attaches the monster level capability to non-player living entities and rolls rarity, level and
 * affixes when one joins a server level. onEntityJoinLevel decides the roll, refreshDisplayName
 * rebuilds the shown name from it, and MonsterStatHandler.applyStats then scales attributes, with
 * the capability's statsApplied flag linking the three steps. Monsters in the End are forced to
 * plain rarity and a level from 1 to 6.
 */
package com.jalnorex.monster;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class MonsterCapabilityHandler {

    /**
     * Obtained through a capability token; getCapability below uses it for every read of monster
     * data.
     */
    public static final Capability<MonsterLevelCapability> MONSTER_LEVEL_CAPABILITY = CapabilityManager.get(new CapabilityToken<MonsterLevelCapability>() {});

    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Players are excluded, so a lookup on a player yields an empty LazyOptional for this
        // capability.
        if (event.getObject() instanceof LivingEntity entity && !(entity instanceof Player)) {
            event.addCapability(
                    new ResourceLocation("weaponlevel", "monster_level"),
                    new MonsterLevelProvider()
            );
        }
    }

    public static LazyOptional<MonsterLevelCapability> getCapability(LivingEntity entity) {
        return entity.getCapability(MONSTER_LEVEL_CAPABILITY);
    }

    public static void refreshDisplayName(LivingEntity entity) {
        getCapability(entity).ifPresent(cap -> {
            // Plain monsters with no affixes have their custom name cleared and hidden, so only
            // rarer monsters show a label.
            if (cap.getRarity() == MonsterRarity.NORMAL && cap.getAffixes().isEmpty()) {
                entity.m_6593_(null);
                entity.m_20340_(false);
                return;
            }

            MonsterRarity rarity = cap.getRarity();
            // Builds, for example, "[rarity] TypeName Lv.12" in the rarity color, then appends
            // each affix as "[name]" in that affix's own color.
            MutableComponent name = Component.m_237119_()
                    .m_7220_(Component.m_237113_("[" + rarity.getDisplayName() + "] ").m_130940_(rarity.getColor()))
                    .m_7220_(entity.m_6095_().m_20676_().m_6881_().m_130940_(rarity.getColor()))
                    .m_7220_(Component.m_237113_(" Lv." + cap.getLevel()).m_130940_(ChatFormatting.WHITE));

            if (!cap.getAffixes().isEmpty()) {
                name.m_7220_(Component.m_237113_(" "));
                for (MonsterAffix affix : cap.getAffixes()) {
                    name.m_7220_(Component.m_237113_("[" + affix.getDisplayName() + "]").m_130940_(affix.getColor()));
                }
            }

            entity.m_6593_(name);
            entity.m_20340_(true);
        });
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;

        if (event.getEntity() instanceof LivingEntity entity) {
            if (entity instanceof Player) return;

            getCapability(entity).ifPresent(cap -> {
                boolean inEnd = isInEnd(event);
                if (inEnd) {
                    // End monsters are always plain, with a level between 1 and 6
                    boolean needsUpdate = cap.getRarity() != MonsterRarity.NORMAL
                            || !cap.getAffixes().isEmpty()
                            || cap.getLevel() < 1 || cap.getLevel() > 6;
                    cap.setRarity(MonsterRarity.NORMAL);
                    // Only an out-of-range level is rerolled; 1 + nextInt(6) yields 1 to 6, and a
                    // level already in range is kept.
                    if (cap.getLevel() < 1 || cap.getLevel() > 6) {
                        cap.setLevel(1 + RANDOM.nextInt(6));
                    }
                    cap.setAffixes(new ArrayList<>());
                    // Clearing statsApplied makes applyStats recompute from the stored base values
                    // with the new rarity and level.
                    if (needsUpdate) cap.setStatsApplied(false);
                } else {
                    // A capability still at its defaults, stats never applied, has not been rolled yet
                    boolean needsRoll = cap.getLevel() <= 1 && cap.getRarity() == MonsterRarity.NORMAL && cap.getAffixes().isEmpty() && !cap.isStatsApplied();
                    if (needsRoll) {
                        // Rarity is drawn by weight first, then the level from within that
                        // rarity's range.
                        MonsterRarity rarity = MonsterRarity.rollRarity();
                        int level = rarity.rollLevel();
                        cap.setRarity(rarity);
                        cap.setLevel(level);
                        cap.setStatsApplied(false);

                        // Only rarities with a positive affix count roll affixes, so NORMAL keeps
                        // its empty list.
                        if (rarity.getAffixCount() > 0) {
                            List<MonsterAffix> affixes = MonsterAffix.rollAffixes(rarity.getAffixCount());
                            cap.setAffixes(affixes);
                        }

                        // MYTHIC monsters always carry PIERCING: if the rolled affixes lack it, it
                        // is inserted at the front.
                        if (rarity == MonsterRarity.MYTHIC && !cap.hasAffix(MonsterAffix.PIERCING)) {
                            // A copy is changed because getAffixes returns the stored list itself.
                            List<MonsterAffix> affixes = new ArrayList<>(cap.getAffixes());
                            affixes.add(0, MonsterAffix.PIERCING);
                            cap.setAffixes(affixes);
                        }
                    }
                }

                // The name is refreshed before stats are applied, and only when the roll changed
                // (stats not applied), so a name the player gave is kept. applyStats itself skips
                // mobs that are already applied.
                if (!cap.isStatsApplied()) refreshDisplayName(entity);
                MonsterStatHandler.applyStats(entity);
            });
        }
    }

    private static boolean isInEnd(EntityJoinLevelEvent event) {
        try {
            // Any exception while reading the dimension counts as not being in the End, so the
            // normal roll runs.
            return event.getLevel().m_46472_() == Level.f_46430_;
        } catch (Exception e) {
            return false;
        }
    }
}
