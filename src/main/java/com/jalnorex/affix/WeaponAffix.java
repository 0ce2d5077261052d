/*
 * Defines the fixed catalog of affixes that can be rolled onto equipment. Each entry holds a
 * display name, an optional attribute with its modifier operation, a min–max roll range, a text
 * color and a UUID derived from the constant's name. rollValue picks a value for an entry,
 * getDisplayName formats that value for tooltips, and isRangedOnly and isMeleeOnly split the
 * catalog by weapon kind. getAttribute returns null for many entries, so a caller building
 * attribute modifiers has to skip those.
 */
package com.jalnorex.affix;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public enum WeaponAffix {
    // 属性词条
    ARMOR("护甲值", Attributes.f_22284_, AttributeModifier.Operation.ADDITION, 1.0, 4.0, ChatFormatting.AQUA),
    ARMOR_TOUGHNESS("盔甲韧性", Attributes.f_22285_, AttributeModifier.Operation.ADDITION, 1.0, 3.0, ChatFormatting.BLUE),
    MAX_HEALTH("生命值", Attributes.f_22276_, AttributeModifier.Operation.ADDITION, 2.0, 6.0, ChatFormatting.RED),
    ATTACK_SPEED("攻击速度", Attributes.f_22283_, AttributeModifier.Operation.ADDITION, 0.5, 1.5, ChatFormatting.YELLOW),
    MOVEMENT_SPEED("移动速度", Attributes.f_22279_, AttributeModifier.Operation.ADDITION, 0.05, 0.15, ChatFormatting.GREEN),
    LUCK("幸运", Attributes.f_22286_, AttributeModifier.Operation.ADDITION, 1.0, 3.0, ChatFormatting.LIGHT_PURPLE),
    
    // 附魔词条
    FIRE_ASPECT("火焰附加", null, AttributeModifier.Operation.ADDITION, 1.0, 3.0, ChatFormatting.GOLD),
    THORNS("荆棘", null, AttributeModifier.Operation.ADDITION, 1.0, 3.0, ChatFormatting.DARK_GREEN),
    UNBREAKING("耐久", null, AttributeModifier.Operation.ADDITION, 1.0, 3.0, ChatFormatting.AQUA),
    MENDING("修复", null, AttributeModifier.Operation.ADDITION, 1.0, 1.0, ChatFormatting.GREEN),
    LOOTING("掠夺", null, AttributeModifier.Operation.ADDITION, 1.0, 3.0, ChatFormatting.LIGHT_PURPLE),
    SWEEPING("横扫", null, AttributeModifier.Operation.ADDITION, 1.0, 3.0, ChatFormatting.GREEN),
    
    // 武器特词条
    QI_BLOOD_RIVER("气血长河", Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.2, 0.2, ChatFormatting.RED),
    ARMOR_BLADE("披坚执锐", Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.1, 0.1, ChatFormatting.GOLD),
    /**
     * This entry shares f_22284_ with ARMOR and STEEL_BONE but still gets its own UUID, because
     * the UUID comes from the constant name.
     */
    ARMOR_BLADE_ARMOR("披坚执锐护甲", Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.1, 0.1, ChatFormatting.GOLD),
    LIGHTNING_SPEED("电光石火", Attributes.f_22283_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.1, 0.1, ChatFormatting.AQUA),
    LIGHTNING_SPEED_MOVE("电光石火移动", Attributes.f_22279_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.1, 0.1, ChatFormatting.AQUA),
    STEEL_BONE("钢筋铁骨", Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.15, 0.15, ChatFormatting.AQUA),
    BERSERK("狂暴", Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.2, 0.2, ChatFormatting.RED),
    IMMOVABLE("不动如山", Attributes.f_22285_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.2, 0.2, ChatFormatting.BLUE),
    TRUE_DAMAGE("真伤", null, AttributeModifier.Operation.ADDITION, 1.0, 1.0, ChatFormatting.RED),
    VOID_GRASP("虚空之握", null, AttributeModifier.Operation.ADDITION, 1.0, 1.0, ChatFormatting.DARK_PURPLE),
    
    // 远程武器特词条
    OVERCHARGE("超限蓄力", Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.15, 0.15, ChatFormatting.RED),
    RAPID_FIRE("速射", Attributes.f_22283_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.15, 0.15, ChatFormatting.YELLOW),
    VOLLEY("齐射", null, AttributeModifier.Operation.ADDITION, 1.0, 1.0, ChatFormatting.AQUA),
    LONG_RANGE("远距", null, AttributeModifier.Operation.ADDITION, 1.0, 1.0, ChatFormatting.GREEN),
    HOMING("追踪", null, AttributeModifier.Operation.ADDITION, 1.0, 1.0, ChatFormatting.DARK_AQUA),
    SUPER_VELOCITY("超级初速度", null, AttributeModifier.Operation.ADDITION, 1.0, 1.0, ChatFormatting.RED),
    STARDUST_PIERCE("贯穿星辰", null, AttributeModifier.Operation.ADDITION, 1.0, 1.0, ChatFormatting.LIGHT_PURPLE),
    
    // TACZ 枪械专属词条
    TACZ_ARMOR_PIERCE("穿甲", null, AttributeModifier.Operation.ADDITION, 1.0, 3.0, ChatFormatting.RED),
    TACZ_HEADSHOT("精准猎杀", null, AttributeModifier.Operation.ADDITION, 1.0, 3.0, ChatFormatting.DARK_RED),
    TACZ_BULLET_PIERCE("弹药贯穿", null, AttributeModifier.Operation.ADDITION, 1.0, 2.0, ChatFormatting.GOLD),
    TACZ_KNOCKBACK("强力击退", null, AttributeModifier.Operation.ADDITION, 1.0, 3.0, ChatFormatting.AQUA),
    TACZ_INCENDIARY("灼烧弹", null, AttributeModifier.Operation.ADDITION, 1.0, 3.0, ChatFormatting.GOLD),
    TACZ_FROST("冰霜", null, AttributeModifier.Operation.ADDITION, 1.0, 1.0, ChatFormatting.WHITE),
    TACZ_SECOND_HIT("二次伤害", null, AttributeModifier.Operation.ADDITION, 1.0, 1.0, ChatFormatting.DARK_AQUA),
    TACZ_IMPACT("冲击", null, AttributeModifier.Operation.ADDITION, 1.0, 1.0, ChatFormatting.YELLOW),
    
    // 真武词条
    TRUE_WAR("真武", null, AttributeModifier.Operation.ADDITION, 1.0, 1.0, ChatFormatting.DARK_RED);
    
    /**
     * This holds the display text; Enum.name() still returns the constant name, and the
     * constructor uses that for the UUID.
     */
    private final String name;
    private final Attribute attribute;
    private final AttributeModifier.Operation operation;
    private final double minValue;
    private final double maxValue;
    private final ChatFormatting color;
    /**
     * The UUID is deterministic per constant: it is built from "weaponlevel_affix_" plus the
     * constant name (for example "ARMOR"), not the display name. Renaming a constant therefore
     * changes its UUID, and modifiers stored under the old one no longer match.
     */
    private final UUID uuid;
    
    WeaponAffix(String name, Attribute attribute, AttributeModifier.Operation operation,
                double minValue, double maxValue, ChatFormatting color) {
        this.name = name;
        this.attribute = attribute;
        this.operation = operation;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.color = color;
        this.uuid = UUID.nameUUIDFromBytes(("weaponlevel_affix_" + name()).getBytes());
    }
    
    public String getName() { return name; }
    public Attribute getAttribute() { return attribute; }
    public AttributeModifier.Operation getOperation() { return operation; }
    public ChatFormatting getColor() { return color; }
    public UUID getUuid() { return uuid; }
    
    /**
     * Rolls in three cases: a fixed 1.0 for the listed special entries, the exact value when min
     * equals max, otherwise a uniform draw. For ARMOR the draw is 1.0 + r × 3.0 with r in [0, 1),
     * so 4.0 itself is never returned.
     */
    public double rollValue() {
        // 真伤、虚空之握、修复及 TACZ 词条固定值为1
        if (this == TRUE_DAMAGE || this == MENDING || this == VOID_GRASP ||
            this == TACZ_ARMOR_PIERCE || this == TACZ_HEADSHOT || this == TACZ_BULLET_PIERCE ||
            this == TACZ_KNOCKBACK || this == TACZ_INCENDIARY || this == TACZ_FROST ||
            this == TACZ_SECOND_HIT || this == TACZ_IMPACT) {
            return 1.0;
        }
        // QI_BLOOD_RIVER returns exactly 0.2 here, without calling Math.random.
        if (minValue == maxValue) return minValue;
        return minValue + Math.random() * (maxValue - minValue);
    }
    
    public boolean isTrueDamage() {
        return this == TRUE_DAMAGE;
    }
    
    public boolean isVoidGrasp() {
        return this == VOID_GRASP;
    }
    
    // 远程武器专属判定
    public boolean isRangedOnly() {
        // Covers the seven ranged entries and all eight TACZ entries, fifteen in total.
        return this == OVERCHARGE || this == RAPID_FIRE || this == VOLLEY ||
               this == LONG_RANGE || this == HOMING || this == SUPER_VELOCITY ||
               this == STARDUST_PIERCE || this == TACZ_ARMOR_PIERCE ||
               this == TACZ_HEADSHOT || this == TACZ_BULLET_PIERCE ||
               this == TACZ_KNOCKBACK || this == TACZ_INCENDIARY ||
               this == TACZ_FROST || this == TACZ_SECOND_HIT ||
               this == TACZ_IMPACT;
    }
    
    // 近战武器专属判定
    public boolean isMeleeOnly() {
        // Covers nine entries. Entries in neither list, such as ARMOR, TRUE_DAMAGE or TRUE_WAR,
        // return false from both checks.
        return this == SWEEPING || this == FIRE_ASPECT || this == THORNS ||
               this == BERSERK || this == STEEL_BONE || this == ARMOR_BLADE ||
               this == QI_BLOOD_RIVER || this == LIGHTNING_SPEED || this == IMMOVABLE;
    }
    
    public Component getDisplayName(double value) {
        // Zero and positive values get "+"; negative values need no prefix because the formatted
        // number already carries "-".
        String prefix = value >= 0 ? "+" : "";
        if (operation == AttributeModifier.Operation.MULTIPLY_TOTAL) {
            // Multiplicative values show as whole percentages, so 0.15 becomes "+15%"; the two
            // leading spaces indent the line under its tooltip heading.
            return Component.m_237113_("  " + name + ": " + prefix + String.format("%.0f%%", value * 100))
                    .m_130940_(color);
        }
        // Flat values show with one decimal, so 2.37 becomes "+2.4" and a MOVEMENT_SPEED roll of
        // 0.07 becomes "+0.1".
        return Component.m_237113_("  " + name + ": " + prefix + String.format("%.1f", value))
                .m_130940_(color);
    }
}
