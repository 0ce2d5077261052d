/*
 * Adds level, experience, stats, upgrade hints and affix lines to the tooltips of armor items that
 * have the level capability, registered for the client only. Every value comes from the capability
 * and its rarity, and nothing is written back. The rarity title is inserted near the top, and all
 * other lines are appended in a fixed order.
 */
package com.jalnorex.equipment;

import com.jalnorex.monster.MonsterAffix;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel", value = Dist.CLIENT)
public class EquipmentTooltipHandler
{
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event)
    {
        ItemStack stack = event.getItemStack();
        // Non-armor items, and stacks without the capability, keep their tooltip unchanged.
        if (!(stack.m_41720_() instanceof ArmorItem)) return;

        List<Component> tooltip = event.getToolTip();
        if (tooltip == null) return;

        stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap ->
        {
            int level = cap.getLevel();
            int exp = cap.getExperience();
            int maxExp = cap.getMaxExperience();
            EquipmentRarity rarity = cap.getRarity();
            int maxLevel = rarity.getMaxLevel();

            Component title = Component.m_237113_("")
                .m_7220_(Component.m_237113_("[" + rarity.getDisplayName() + "] ").m_130940_(rarity.getColor()))
                .m_7220_(stack.m_41786_().m_6881_());
            // Inserted at index 1, directly after the first existing line, with the colored rarity
            // tag in brackets ahead of a component taken from the stack.
            tooltip.add(1, title);

            // The level number turns red once it reaches the tier's cap, for example 15/15 on
            // COMMON.
            Component levelLine = Component.m_237113_("")
                .m_7220_(Component.m_237113_("等级: ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(level + "/" + maxLevel)
                    .m_130940_(level >= maxLevel ? ChatFormatting.RED : ChatFormatting.WHITE))
                .m_7220_(Component.m_237113_(" | ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_("经验: ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(exp + "/" + maxExp)
                    .m_130940_(ChatFormatting.YELLOW));
            tooltip.add(levelLine);

            float armorBonus = cap.getArmorBonus();
            float toughnessBonus = cap.getToughnessBonus();
            // Armor shows one decimal and toughness shows two, so 2.5 and 1.25 print as +2.5 and
            // +1.25.
            Component statLine = Component.m_237113_("")
                .m_7220_(Component.m_237113_("+" + String.format("%.1f", armorBonus) + " 护甲值")
                    .m_130940_(ChatFormatting.BLUE))
                .m_7220_(Component.m_237113_(" | ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_("+" + String.format("%.2f", toughnessBonus) + " 盔甲韧性")
                    .m_130940_(ChatFormatting.AQUA));
            tooltip.add(statLine);

            // There are three cases: at the cap of an upgradeable tier, the next tier and this
            // tier's material text are shown; LEGENDARY gets the top-tier line; below the cap,
            // nothing is added.
            if (level >= maxLevel && rarity.canUpgrade())
            {
                EquipmentRarity next = rarity.getNextRarity();
                if (next != null)
                {
                    tooltip.add(Component.m_237113_("")
                        .m_7220_(Component.m_237113_("★ ").m_130940_(ChatFormatting.GOLD))
                        .m_7220_(Component.m_237113_("已达等级上限! ").m_130940_(ChatFormatting.RED))
                        .m_7220_(Component.m_237113_("使用锻造石升级至 ").m_130940_(ChatFormatting.GRAY))
                        .m_7220_(Component.m_237113_(next.getDisplayName()).m_130940_(next.getColor())));
                    tooltip.add(Component.m_237113_("  需要材料: " + rarity.getUpgradeMaterials())
                        .m_130940_(ChatFormatting.YELLOW));
                }
            }
            else if (!rarity.canUpgrade())
            {
                tooltip.add(Component.m_237113_("  已达最高品质!")
                    .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
            }

            if (!cap.getAffixes().isEmpty() || !cap.getMonsterAffixes().isEmpty())
            {
                Component affixLabel = Component.m_237113_("词缀: ").m_130940_(ChatFormatting.GRAY);
                MutableComponent affixes = Component.m_237113_("");
                // Both loops share first, so the comma is placed correctly where regular affixes
                // end and monster affixes begin. Regular affixes are always listed first.
                boolean first = true;
                for (var entry : cap.getAffixes().entrySet())
                {
                    if (!first) affixes.m_7220_(Component.m_237113_(", ").m_130940_(ChatFormatting.DARK_GRAY));
                    affixes.m_7220_(Component.m_237113_(entry.getKey().getDisplayName())
                        .m_130940_(entry.getKey().getColor()));
                    first = false;
                }
                for (MonsterAffix m : cap.getMonsterAffixes())
                {
                    if (!first) affixes.m_7220_(Component.m_237113_(", ").m_130940_(ChatFormatting.DARK_GRAY));
                    affixes.m_7220_(Component.m_237113_(m.getDisplayName()).m_130940_(m.getColor()));
                    first = false;
                }
                tooltip.add(Component.m_237113_("").m_7220_(affixLabel).m_7220_(affixes));
            }

            // The quality section appears for every tier except COMMON, the only one with zero
            // bonus slots, and each bonus line in it appears only when positive.
            if (rarity.getBonusSlots() > 0)
            {
                Component bonusLine = Component.m_237113_("品质: ").m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(rarity.getDisplayName()).m_130940_(rarity.getColor()));
                tooltip.add(bonusLine);

                if (cap.getBonusMaxHp() > 0)
                {
                    // %.0f rounds half up, so the 1.5 from level 3 shows as +2.
                    tooltip.add(Component.m_237113_("  +" + String.format("%.0f", cap.getBonusMaxHp()) + " 生命值")
                        .m_130940_(ChatFormatting.GREEN));
                }
                if (cap.getBonusKnockbackRes() > 0)
                {
                    // The value is stored as a fraction and shown as a percentage: 0.4 prints as
                    // +40%, with %% giving the literal percent sign.
                    tooltip.add(Component.m_237113_("  +" + String.format("%.0f%%", cap.getBonusKnockbackRes() * 100) + " 击退抗性")
                        .m_130940_(ChatFormatting.GREEN));
                }
            }

            // Each regular affix gets its own detail line with value and description, while
            // monster affixes appear only in the combined line above.
            for (var entry : cap.getAffixes().entrySet())
            {
                tooltip.add(Component.m_237113_("  " + entry.getKey().getDisplayName())
                    .m_130940_(entry.getKey().getColor())
                    .m_7220_(Component.m_237113_(" +" + entry.getValue())
                        .m_130940_(ChatFormatting.YELLOW))
                    .m_7220_(Component.m_237113_(": " + entry.getKey().getDescription())
                        .m_130940_(ChatFormatting.GRAY)));
            }
        });
    }
}
