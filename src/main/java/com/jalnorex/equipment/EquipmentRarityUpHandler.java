/*
 * Raises an armor piece's rarity one tier once its level has reached the current tier's cap and
 * the player carries that tier's materials. onRightClickItem triggers this when the player
 * right-clicks with one hand while the armor is in the other; tryUpgradeRarity runs the same steps
 * for a caller that already holds the stack and capability. Each path checks the level, then the
 * materials, consumes them, advances the rarity, refills affixes and reports the result with a
 * sound and a message.
 */
package com.jalnorex.equipment;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class EquipmentRarityUpHandler
{
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event)
    {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;
        if (!(player instanceof ServerPlayer)) return;

        // The armor piece to upgrade is the one held in the other hand
        InteractionHand otherHand = event.getHand() == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack armor = player.m_21120_(otherHand);

        // The clicked hand may hold anything; only the other hand must hold an ArmorItem.
        if (armor.m_41619_()) return;
        if (!(armor.m_41720_() instanceof ArmorItem)) return;

        armor.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap ->
        {
            EquipmentRarity current = cap.getRarity();
            if (!current.canUpgrade()) return;

            EquipmentRarity next = current.getNextRarity();
            if (next == null) return;

            // The required level is the current tier's cap: a COMMON piece needs level 15 before
            // it can become UNCOMMON.
            if (cap.getLevel() < current.getMaxLevel())
            {
                player.m_5661_(Component.m_237113_("需要等级 " + current.getMaxLevel() + " 才能升级品质")
                    .m_130940_(ChatFormatting.RED), true);
                return;
            }

            if (!hasUpgradeMaterials(player, current))
            {
                player.m_5661_(Component.m_237113_("缺少升级材料").m_130940_(ChatFormatting.RED), true);
                return;
            }

            // Materials are taken only after both checks pass, and hasUpgradeMaterials has already
            // confirmed the full counts, so consumeItem finds enough to remove.
            consumeUpgradeMaterials(player, current);

            cap.setRarity(next);
            // No attribute modifiers are rebuilt here; the new tier's hp and knockback thresholds
            // reach the player when applyAllStats in EquipmentLevelHandler next runs.
            cap.setStatsApplied(false);
            cap.fillAffixesToCap();

            player.m_5496_(SoundEvents.f_11887_, 1.0F, 1.0F);
            player.m_5661_(Component.m_237113_("品质升级为: ")
                .m_130946_(next.getDisplayName()).m_130940_(next.getColor()), true);
        });
    }

    /**
     * These cases must match consumeUpgradeMaterials item for item and count for count.
     */
    private static boolean hasUpgradeMaterials(Player player, EquipmentRarity current)
    {
        return switch (current)
        {
            case COMMON -> hasItem(player, Items.f_42416_, 4);
            case UNCOMMON -> hasItem(player, Items.f_42417_, 4) && hasItem(player, Items.f_42415_, 2);
            case RARE -> hasItem(player, Items.f_42419_, 4) && hasItem(player, Items.f_42437_, 1);
            case EPIC -> hasItem(player, Items.f_42686_, 1) && hasItem(player, Items.f_42418_, 4);
            case LEGENDARY -> false;
        };
    }

    /**
     * Sums counts across every inventory slot, so stacks of 3 and 2 together satisfy a count of 4.
     */
    private static boolean hasItem(Player player, Item item, int count)
    {
        int total = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++)
        {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(item))
            {
                total += stack.m_41613_();
            }
        }
        return total >= count;
    }

    private static void consumeUpgradeMaterials(Player player, EquipmentRarity current)
    {
        switch (current)
        {
            case COMMON -> consumeItem(player, Items.f_42416_, 4);
            case UNCOMMON -> { consumeItem(player, Items.f_42417_, 4); consumeItem(player, Items.f_42415_, 2); }
            case RARE -> { consumeItem(player, Items.f_42419_, 4); consumeItem(player, Items.f_42437_, 1); }
            case EPIC -> { consumeItem(player, Items.f_42686_, 1); consumeItem(player, Items.f_42418_, 4); }
            default -> {}
        }
    }

    /**
     * Drains matching stacks in slot-index order until the count is met: for 4 with stacks of 3
     * and 2, it takes all 3, then 1. It does not check the total itself, so hasItem must pass
     * first.
     */
    private static void consumeItem(Player player, Item item, int count)
    {
        int remaining = count;
        for (int i = 0; i < player.m_150109_().m_6643_() && remaining > 0; i++)
        {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(item))
            {
                int toRemove = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(toRemove);
                remaining -= toRemove;
            }
        }
    }

    /**
     * Same steps as the lambda in onRightClickItem, without the hand lookup, the ArmorItem test or
     * the canUpgrade check; here only a null next tier stops the upgrade.
     */
    public static void tryUpgradeRarity(Player player, ItemStack stack, EquipmentLevelCapability cap)
    {
        EquipmentRarity current = cap.getRarity();
        EquipmentRarity next = current.getNextRarity();
        if (next == null) return;

        if (cap.getLevel() < current.getMaxLevel())
        {
            player.m_5661_(Component.m_237113_("需要等级 " + current.getMaxLevel() + " 才能升级品质")
                .m_130940_(ChatFormatting.RED), true);
            return;
        }

        if (!hasUpgradeMaterials(player, current))
        {
            player.m_5661_(Component.m_237113_("缺少升级材料").m_130940_(ChatFormatting.RED), true);
            return;
        }

        consumeUpgradeMaterials(player, current);

        cap.setRarity(next);
        cap.setStatsApplied(false);
        cap.fillAffixesToCap();

        player.m_5496_(SoundEvents.f_11887_, 1.0F, 1.0F);
        player.m_5661_(Component.m_237113_("品质升级为: ")
            .m_130946_(next.getDisplayName()).m_130940_(next.getColor()), true);
    }
}
