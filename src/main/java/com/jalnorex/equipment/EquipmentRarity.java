/*
 * Defines the five rarity tiers in upgrade order, each with a display name, chat color, bonus-slot
 * count, level cap and material text shown in tooltips. It also fixes an affix cap of 15 for
 * LEGENDARY and 9 otherwise, and an auto-fill cap rising 1, 2, 4, 6, 9 by tier.
 */
package com.jalnorex.equipment;

import net.minecraft.ChatFormatting;

public enum EquipmentRarity
{
    /**
     * Declaration order is the upgrade chain. The material strings are display text only, and the
     * real checks in EquipmentRarityUpHandler must be kept in step with them by hand.
     */
    COMMON("普通",        ChatFormatting.GRAY,         0,  15, "铁锭×4"),
    UNCOMMON("优良",      ChatFormatting.GREEN,       1,  30, "金锭×4 + 钻石×2"),
    RARE("稀有",          ChatFormatting.AQUA,        2,  50, "下界合金碎片×4 + 附魔金苹果×1"),
    EPIC("史诗",          ChatFormatting.LIGHT_PURPLE, 3,  75, "下界之星×1 + 下界合金锭×4"),
    LEGENDARY("传说",     ChatFormatting.GOLD,        4,  99, "—");

    private final String displayName;
    private final ChatFormatting color;
    private final int bonusSlots;
    private final int maxLevel;
    private final String upgradeMaterials;

    EquipmentRarity(String displayName, ChatFormatting color, int bonusSlots, int maxLevel, String upgradeMaterials)
    {
        this.displayName = displayName;
        this.color = color;
        this.bonusSlots = bonusSlots;
        this.maxLevel = maxLevel;
        this.upgradeMaterials = upgradeMaterials;
    }

    public String getDisplayName() { return displayName; }
    public ChatFormatting getColor() { return color; }
    public int getBonusSlots() { return bonusSlots; }
    public int getMaxLevel() { return maxLevel; }
    public String getUpgradeMaterials() { return upgradeMaterials; }

    public int getAffixCap()
    {
        return this == LEGENDARY ? 15 : 9;
    }

    public int getAutoFillCap()
    {
        return switch (this)
        {
            case COMMON -> 1;
            case UNCOMMON -> 2;
            case RARE -> 4;
            case EPIC -> 6;
            case LEGENDARY -> 9;
        };
    }

    public boolean canUpgrade()
    {
        return this != LEGENDARY;
    }

    public EquipmentRarity getNextRarity()
    {
        int next = this.ordinal() + 1;
        // LEGENDARY is last: ordinal 4 plus one equals values().length 5, so it yields null.
        return next < values().length ? values()[next] : null;
    }
}
