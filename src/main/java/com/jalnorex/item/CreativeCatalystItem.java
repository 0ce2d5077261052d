/*
 * Implements a single-stack item that, used on a non-player target with the monster capability,
 * moves its rarity one step along NORMAL, ELITE, EPIC, LEGENDARY, MYTHIC. On success it consumes
 * the item, rolls a new level and appends freshly rolled affixes. It then clears the stats-applied
 * flag and calls MonsterStatHandler.applyStats and refreshDisplayName, in that order. Players,
 * targets without the capability and targets with no next rarity get FAIL.
 */
package com.jalnorex.item;

import com.jalnorex.monster.MonsterAffix;
import com.jalnorex.monster.MonsterCapabilityHandler;
import com.jalnorex.monster.MonsterRarity;
import com.jalnorex.monster.MonsterStatHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

/**
 * 创造催化剂物品
 * 右键怪物，将其稀有度提升一级
 * 每次使用消耗1个
 */
public class CreativeCatalystItem extends Item {

    public CreativeCatalystItem() {
        super(new Item.Properties()
                .m_41497_(Rarity.RARE)
                .m_41487_(1));
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // When the level's m_5776_() is true it returns before any check, so consumption and
        // changes happen only on the other side.
        if (player.m_9236_().m_5776_()) {
            return InteractionResult.m_19078_(false);
        }

        if (target instanceof Player) {
            player.m_5661_(Component.m_237113_("无法对玩家使用！").m_130940_(ChatFormatting.RED), false);
            return InteractionResult.FAIL;
        }

        // A target without the capability falls through to orElse and gets FAIL with no message.
        return MonsterCapabilityHandler.getCapability(target).map(cap -> {
            MonsterRarity currentRarity = cap.getRarity();
            MonsterRarity nextRarity = getNextRarity(currentRarity);
            
            // No next rarity means the chain has ended. The player is told, and the item is not
            // consumed, because consumption comes only after this check.
            if (nextRarity == null) {
                player.m_5661_(Component.m_237113_(target.m_7755_().getString() + " 已是最高等级！")
                        .m_130940_(ChatFormatting.RED), false);
                return InteractionResult.FAIL;
            }
            
            // 消耗物品
            stack.m_41774_(1);
            
            // 直接进化到下一等级
            cap.setRarity(nextRarity);
            int newLevel = nextRarity.rollLevel();
            cap.setLevel(newLevel);
            
            // 在现有词条基础上追加新词条
            List<MonsterAffix> existingAffixes = new ArrayList<>(cap.getAffixes());
            // New affixes are appended rather than replacing the old ones. needCount is the new
            // rarity's count, passed with the existing list to rollAffixes, so the total becomes
            // the old count plus whatever rollAffixes returns.
            int needCount = nextRarity.getAffixCount();
            List<MonsterAffix> newAffixes = MonsterAffix.rollAffixes(needCount, existingAffixes);
            existingAffixes.addAll(newAffixes);
            cap.setAffixes(existingAffixes);
            
            // 更新属性和显示
            cap.setStatsApplied(false);
            // The stats flag was cleared just before this call, and the display name is refreshed
            // last, after rarity, level and affixes are all written.
            MonsterStatHandler.applyStats(target);
            MonsterCapabilityHandler.refreshDisplayName(target);
            
            player.m_5661_(Component.m_237113_(target.m_7755_().getString() + " 升级为 ")
                    .m_7220_(Component.m_237113_("[" + nextRarity.getDisplayName() + " Lv." + newLevel + "]")
                            .m_130940_(nextRarity.getColor())), false);
            
            return InteractionResult.SUCCESS;
        }).orElse(InteractionResult.FAIL);
    }
    
    /**
     * Returns null as the end-of-chain signal; MYTHIC and any other constant fall to default.
     */
    private MonsterRarity getNextRarity(MonsterRarity current) {
        switch (current) {
            case NORMAL: return MonsterRarity.ELITE;
            case ELITE: return MonsterRarity.EPIC;
            case EPIC: return MonsterRarity.LEGENDARY;
            case LEGENDARY: return MonsterRarity.MYTHIC;
            default: return null;
        }
    }

    @Override
    public Component m_41466_() {
        return Component.m_237113_("创造催化剂")
                .m_130940_(ChatFormatting.AQUA)
                .m_7220_(Component.m_237113_("\n§7右键怪物，提升其稀有度")
                        .m_130940_(ChatFormatting.GRAY));
    }
}
