/*
 * Item used on a living entity to raise its monster rarity by one tier through getNextRarity. When
 * m_5776_ is false, m_6880_ rejects players and reads the monster capability. On success it
 * consumes one crystal, sets the next rarity and a freshly rolled level, and appends that rarity's
 * affix count of new affixes to the existing ones. It then reapplies stats and refreshes the name.
 * Targets already at MYTHIC, or without the capability, fail and keep the crystal.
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
 * 恶意结晶 - 右键怪物后提升一阶稀有度
 * 稀有度提升时词条数量同步增加
 *
 * NORMAL → ELITE → EPIC → LEGENDARY → MYTHIC
 */
public class MaliciousCrystalItem extends Item {

    public MaliciousCrystalItem() {
        super(new Properties()
                .m_41497_(Rarity.RARE)
                .m_41487_(1));
    }

    /**
     * 右键怪物使用 - 提升一阶稀有度
     */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Returns m_19078_(false) when player.m_9236_().m_5776_() is true; everything below runs
        // only when it is false.
        if (player.m_9236_().m_5776_()) {
            return InteractionResult.m_19078_(false);
        }

        if (target instanceof Player) {
            player.m_5661_(Component.m_237113_("无法对玩家使用！")
                    .m_130940_(ChatFormatting.RED), false);
            return InteractionResult.FAIL;
        }

        return MonsterCapabilityHandler.getCapability(target).map(cap -> {
            MonsterRarity current = cap.getRarity();
            MonsterRarity next = getNextRarity(current);

            if (next == null) {
                player.m_5661_(Component.m_237113_(target.m_7755_().getString() + " 已是最高等级！")
                        .m_130940_(ChatFormatting.RED), false);
                return InteractionResult.FAIL;
            }

            // 消耗结晶
            stack.m_41774_(1);

            // 提升稀有度
            cap.setRarity(next);
            // The level is rolled fresh from the new rarity and replaces the old value rather than
            // adjusting it.
            int newLevel = next.rollLevel();
            cap.setLevel(newLevel);

            // 追加词条（在已有词条基础上追加新稀有度的数量）
            List<MonsterAffix> existing = new ArrayList<>(cap.getAffixes());
            int needCount = next.getAffixCount();
            List<MonsterAffix> newAffixes = MonsterAffix.rollAffixes(needCount, existing);
            existing.addAll(newAffixes);
            cap.setAffixes(existing);

            // 重新应用属性
            cap.setStatsApplied(false);
            // This runs after the rarity, level and affix list are set and the flag is cleared, so
            // applyStats works from the upgraded state.
            MonsterStatHandler.applyStats(target);

            // 名牌动态更新
            MonsterCapabilityHandler.refreshDisplayName(target);

            player.m_5661_(Component.m_237113_(target.m_7755_().getString() + " 被恶意侵蚀，升为 ")
                    .m_7220_(Component.m_237113_("[" + next.getDisplayName() + " Lv." + newLevel + "]")
                            .m_130940_(next.getColor())), false);

            return InteractionResult.SUCCESS;
        }).orElse(InteractionResult.FAIL);
    }

    /**
     * 获取下一阶稀有度，无法再提升时返回 null
     */
    private MonsterRarity getNextRarity(MonsterRarity current) {
        // Only the four listed tiers advance; MYTHIC and any other value map to null, which
        // m_6880_ reports as already at the top.
        return switch (current) {
            case NORMAL -> MonsterRarity.ELITE;
            case ELITE -> MonsterRarity.EPIC;
            case EPIC -> MonsterRarity.LEGENDARY;
            case LEGENDARY -> MonsterRarity.MYTHIC;
            default -> null;
        };
    }

    @Override
    public Component m_41466_() {
        return Component.m_237113_("恶意结晶").m_130940_(ChatFormatting.DARK_PURPLE)
                .m_7220_(Component.m_237113_("\n§7右键怪物，以其侵蚀，提升稀有度")
                        .m_130940_(ChatFormatting.GRAY));
    }
}
