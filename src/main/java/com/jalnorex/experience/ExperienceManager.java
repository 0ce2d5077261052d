/*
 * Adds experience to a weapon stack through its level capability and, when the capability reports
 * a level-up, sends the player a gold chat message with the weapon's name and its new level.
 */
package com.jalnorex.experience;

import com.jalnorex.capability.CapabilityHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 经验管理器 - 负责处理武器经验变化
 */
public class ExperienceManager {

    /**
     * 为武器添加经验
     *
     * @param player 玩家
     * @param weapon 武器物品堆
     * @param amount 经验值
     */
    public static void addExperience(Player player, ItemStack weapon, int amount) {
        weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
            // The capability alone decides whether a level was gained; a stack without the
            // capability is skipped silently.
            boolean leveledUp = cap.addExperience(amount);

            if (leveledUp) {
                player.m_213846_(Component.m_237113_(weapon.m_41786_().getString() + " 升级到 Lv." + cap.getLevel() + "!")
                    .m_130940_(ChatFormatting.GOLD));
            }
        });
    }
}
