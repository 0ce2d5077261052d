/*
 * Implements an orb whose whole state lives in the stack's tag: without kind and affix keys it is
 * undrawn, and with kind, affix name and value it is drawn. The right-click handler m_7203_ acts
 * only when level.m_5776_() is false, and it branches on the other hand. An empty hand draws a
 * random weapon or equipment affix, another orb goes to combineOrbs, and a stack with the
 * equipment or weapon level capability goes to tryApplyToEquipment or tryApplyToWeapon. The
 * canApply checks, createDrawnOrb and the tooltip reuse the same tag keys.
 */
package com.jalnorex.item;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelHandler;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 词条宝珠物品
 *
 * 右键使用（根据另一只手的物品决定行为）：
 * - 另一只手为空 → 抽取词条（仅一次）
 * - 另一只手为相同词条的已抽取宝珠 → 合成增强
 * - 另一只手为武器/装备 → 添加或加强相同词条
 *
 * 类型匹配规则：武器词条只能用于武器，装备词条只能用于装备
 *
 * 抽取后宝珠在提示中显示词条名称和数值。
 * 未抽取宝珠最多堆叠16个，已抽取宝珠不可堆叠。
 */
public class AffixOrbItem extends Item {

    // ============ 宝珠类型：使用NBT存储类型 ============
    private static final String KIND_WEAPON = "weapon";
    /**
     * drawAffix stores only these two kinds, and the kind checks reject anything else; the
     * tooltip, though, renders every non-weapon kind through the equipment branch.
     */
    private static final String KIND_EQUIPMENT = "equipment";

    // NBT键
    private static final String KEY_KIND = "OrbKind";
    private static final String KEY_AFFIX = "OrbAffix";
    private static final String KEY_VALUE = "OrbValue";

    public AffixOrbItem() {
        super(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(16));
    }

    /**
     * A drawn orb reports 1, so two drawn orbs never share a slot even with identical affix and
     * value. A tag with a kind but no affix still counts as undrawn.
     */
    @Override
    public int getMaxStackSize(ItemStack stack) {
        // 已抽取的宝珠不可堆叠，未抽取的最多堆叠16个
        return isDrawn(stack) ? 1 : 16;
    }

    // ============ NBT 读写 ============

    private static String getOrbKind(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // This is null only when the stack has no tag. Callers compare with KIND_x.equals(kind),
        // so a null kind fails the match instead of throwing.
        return tag != null ? tag.m_128461_(KEY_KIND) : null;
    }

    private static boolean isDrawn(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // The presence of kind and affix is enough; the value key is never checked.
        return tag != null && tag.m_128441_(KEY_KIND) && tag.m_128441_(KEY_AFFIX);
    }

    private static void setOrb(ItemStack stack, String kind, String affixName, double value) {
        // All three keys are overwritten together, so combineOrbs can reuse this to replace only
        // the value while rewriting the same kind and affix.
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_(KEY_KIND, kind);
        tag.m_128359_(KEY_AFFIX, affixName);
        tag.m_128347_(KEY_VALUE, value);
    }

    // ============ 创建已抽取的宝珠 ============

    public static ItemStack createDrawnOrb(String kind, String affixName, double value) {
        // Kind and affixName are stored without validation. A name that is not an enum constant is
        // later rejected by the valueOf checks as an invalid affix.
        ItemStack orb = new ItemStack(ModItems.AFFIX_ORB.get());
        setOrb(orb, kind, affixName, value);
        return orb;
    }

    // ============ 抽取逻辑：50%武器词条，50%装备词条 ============

    private static void drawAffix(Level level, Player player, ItemStack orb) {
        if (level.m_213780_().m_188499_()) {
            // 抽取武器词条
            WeaponAffix[] values = WeaponAffix.values();
            // The index covers the whole enum, so melee-only and ranged-only affixes can be drawn;
            // the weapon-style match is enforced only when applying.
            WeaponAffix affix = values[level.m_213780_().m_188503_(values.length)];
            double value = affix.rollValue();
            setOrb(orb, KIND_WEAPON, affix.name(), value);

            player.m_5661_(Component.m_237113_("抽取武器词条: ")
                    .m_130940_(ChatFormatting.AQUA)
                    .m_7220_(Component.m_237113_(affix.getName()).m_130940_(affix.getColor()))
                    .m_7220_(Component.m_237113_(" +" + formatValue(affix, value))
                            .m_130940_(ChatFormatting.YELLOW)), false);
        } else {
            // 抽取装备词条
            EquipmentAffix affix = EquipmentAffix.rollAffix();
            int value = 1 + level.m_213780_().m_188503_(3); // 1-3
            // With the roll being 1 to 3, the stored double is always whole, so the later (int)
            // casts lose nothing.
            setOrb(orb, KIND_EQUIPMENT, affix.name(), value);

            player.m_5661_(Component.m_237113_("抽取装备词条: ")
                    .m_130940_(ChatFormatting.AQUA)
                    .m_7220_(Component.m_237113_(affix.getDisplayName()).m_130940_(affix.getColor()))
                    .m_7220_(Component.m_237113_(" +" + value).m_130940_(ChatFormatting.YELLOW)), false);
        }
    }

    // ============ 数值格式化 ============

    public static String formatValue(WeaponAffix affix, double value) {
        // MULTIPLY_TOTAL values are shown as whole percentages, so 0.15 prints as 15%. Every other
        // operation prints one decimal, so 2.46 prints as 2.5.
        if (affix.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
            return String.format("%.0f%%", value * 100);
        }
        return String.format("%.1f", value);
    }

    // ============ 应用逻辑 ============

    /**
     * 应用装备词条宝珠到装备上
     */
    public static boolean tryApplyToEquipment(Player player, ItemStack orb, ItemStack equipment) {
        // Checks run in the order kind, affix name, capability. The first failure sends its red
        // message and returns false with the equipment unchanged.
        String kind = getOrbKind(orb);
        if (!KIND_EQUIPMENT.equals(kind)) {
            message(player, "此宝珠抽取的是武器词条，无法用于装备！", ChatFormatting.RED);
            return false;
        }

        EquipmentAffix orbAffix;
        try {
            orbAffix = EquipmentAffix.valueOf(orb.m_41784_().m_128461_(KEY_AFFIX));
        } catch (IllegalArgumentException e) {
            message(player, "宝珠词条无效！", ChatFormatting.RED);
            return false;
        }
        // Truncating to int is exact here because drawn values are whole and combining only adds
        // them.
        int orbValue = (int) orb.m_41784_().m_128459_(KEY_VALUE);

        // A one-element array lets the lambda report success, since captured locals must be
        // effectively final. Without the capability the lambda never runs, and the result stays
        // false.
        boolean[] success = {false};
        equipment.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                .ifPresent(cap -> {
                    // An affix the equipment already has is strengthened even when the slots are
                    // full, because the cap check only guards adding a new affix.
                    if (cap.hasAffix(orbAffix)) {
                        cap.strengthenAffix(orbAffix, orbValue);
                        message(player, "词条加强: " + orbAffix.getDisplayName()
                                + " +" + orbValue + "（累计 " + cap.getAffixes().get(orbAffix) + "）",
                                ChatFormatting.GREEN);
                        success[0] = true;
                    } else if (cap.isAffixFull()) {
                        message(player, "词条已满(" + cap.getRarity().getAffixCap() + "个)，无法添加！",
                                ChatFormatting.RED);
                    } else {
                        cap.addAffixWithValue(orbAffix, orbValue);
                        message(player, "获得词条: " + orbAffix.getDisplayName() + " +" + orbValue,
                                ChatFormatting.GREEN);
                        success[0] = true;
                    }
                });

        if (success[0]) {
            EquipmentLevelHandler.applyAllStats(player);
        }
        return success[0];
    }

    /**
     * 应用武器词条宝珠到武器上
     */
    public static boolean tryApplyToWeapon(Player player, ItemStack orb, ItemStack weapon) {
        // Uses the same kind and name checks as the equipment path, followed by the melee/ranged
        // restriction before the capability is touched.
        String kind = getOrbKind(orb);
        if (!KIND_WEAPON.equals(kind)) {
            message(player, "此宝珠抽取的是装备词条，无法用于武器！", ChatFormatting.RED);
            return false;
        }

        WeaponAffix orbAffix;
        try {
            orbAffix = WeaponAffix.valueOf(orb.m_41784_().m_128461_(KEY_AFFIX));
        } catch (IllegalArgumentException e) {
            message(player, "宝珠词条无效！", ChatFormatting.RED);
            return false;
        }
        double value = orb.m_41784_().m_128459_(KEY_VALUE);

        boolean isRanged = CapabilityHandler.isRangedWeapon(weapon);
        // A melee-only affix on a ranged weapon, or a ranged-only affix on a melee weapon, is
        // refused; canApplyToWeapon applies the same rule without messages.
        if (isRanged && orbAffix.isMeleeOnly()) {
            message(player, orbAffix.getName() + " 不适用于远程武器！", ChatFormatting.RED);
            return false;
        }
        if (!isRanged && orbAffix.isRangedOnly()) {
            message(player, orbAffix.getName() + " 不适用于近战武器！", ChatFormatting.RED);
            return false;
        }

        boolean[] success = {false};
        weapon.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                .ifPresent(cap -> {
                    // There is no slot cap here. A missing affix starts at 0 and the orb amount is
                    // added, so an existing 0.10 plus a 0.05 orb gives 0.15, shown as 15% for
                    // MULTIPLY_TOTAL.
                    double current = cap.getAffixes().containsKey(orbAffix)
                            ? cap.getAffixes().get(orbAffix) : 0;
                    cap.getAffixes().put(orbAffix, current + value);

                    message(player, "武器词条加强: " + orbAffix.getName()
                            + " +" + formatValue(orbAffix, value)
                            + "（累计 " + formatValue(orbAffix, current + value) + "）",
                            ChatFormatting.GREEN);
                    success[0] = true;
                });

        return success[0];
    }

    /**
     * 检查宝珠是否适用于指定武器
     */
    public static boolean canApplyToWeapon(ItemStack orb, ItemStack weapon) {
        // Mirrors tryApplyToWeapon's checks without messages: it returns false for a non-weapon or
        // undrawn orb, an unknown name or a style mismatch. The weapon's capability is not
        // checked.
        String kind = getOrbKind(orb);
        if (!KIND_WEAPON.equals(kind)) {
            return false;
        }
        try {
            WeaponAffix affix = WeaponAffix.valueOf(orb.m_41784_().m_128461_(KEY_AFFIX));
            boolean isRanged = CapabilityHandler.isRangedWeapon(weapon);
            if (isRanged && affix.isMeleeOnly()) return false;
            if (!isRanged && affix.isRangedOnly()) return false;
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * 检查宝珠是否适用于指定装备
     */
    public static boolean canApplyToEquipment(ItemStack orb, ItemStack equipment) {
        String kind = getOrbKind(orb);
        if (!KIND_EQUIPMENT.equals(kind)) {
            return false;
        }
        try {
            // Only kind and name are validated. The slot cap and the capability are left to
            // tryApplyToEquipment, so true here does not guarantee the apply succeeds.
            EquipmentAffix.valueOf(orb.m_41784_().m_128461_(KEY_AFFIX));
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    // ============ 合成逻辑 ============

    /**
     * 合成两个已抽取宝珠中的词条（词条数据相同时合并）
     */
    private static void combineOrbs(Player player, ItemStack orbA, ItemStack orbB) {
        // orbA is the orb in the used hand and orbB the one in the other hand. If either is
        // undrawn, the merge aborts with nothing changed.
        if (!isDrawn(orbA) || !isDrawn(orbB)) {
            message(player, "两个宝珠都需要先抽取词条才能合成！", ChatFormatting.RED);
            return;
        }

        String kindA = orbA.m_41784_().m_128461_(KEY_KIND);
        String kindB = orbB.m_41784_().m_128461_(KEY_KIND);
        String affixA = orbA.m_41784_().m_128461_(KEY_AFFIX);
        String affixB = orbB.m_41784_().m_128461_(KEY_AFFIX);

        // Kind and affix name must match, but amounts may differ; for example, two equipment orbs
        // of the same affix holding 2 and 3 merge into one holding 5.
        if (!kindA.equals(kindB) || !affixA.equals(affixB)) {
            message(player, "两个宝珠必须是相同类型、相同词条才能合成！", ChatFormatting.RED);
            return;
        }

        double totalValue = orbA.m_41784_().m_128459_(KEY_VALUE) + orbB.m_41784_().m_128459_(KEY_VALUE);

        // 更新orbA，消耗orbB
        setOrb(orbA, kindA, affixA, totalValue);
        // orbB loses one item via m_41774_(1). Drawn orbs stack to 1, so the other-hand stack is
        // used up.
        orbB.m_41774_(1);

        // 显示合成结果
        String affixDisplay;
        String valueDisplay;
        if (KIND_WEAPON.equals(kindA)) {
            affixDisplay = nameLabelWeapon(affixA);
            valueDisplay = formatAffixWeapon(affixA, totalValue);
        } else {
            affixDisplay = nameLabelEquipment(affixA);
            valueDisplay = String.valueOf((int) totalValue);
        }
        message(player, "合成成功: " + affixDisplay + " +" + valueDisplay, ChatFormatting.GREEN);
    }

    /**
     * These three helpers fall back to the raw stored name, or to one-decimal formatting, when the
     * name is not an enum constant, so the combine message never throws.
     */
    private static String nameLabelWeapon(String name) {
        try {
            return WeaponAffix.valueOf(name).getName();
        } catch (IllegalArgumentException e) {
            return name;
        }
    }

    private static String nameLabelEquipment(String name) {
        try {
            return EquipmentAffix.valueOf(name).getDisplayName();
        } catch (IllegalArgumentException e) {
            return name;
        }
    }

    private static String formatAffixWeapon(String name, double value) {
        try {
            return formatValue(WeaponAffix.valueOf(name), value);
        } catch (IllegalArgumentException e) {
            return String.format("%.1f", value);
        }
    }

    // ============ 消息辅助 ============

    private static void message(Player player, String text, ChatFormatting color) {
        player.m_5661_(Component.m_237113_(text).m_130940_(color), false);
    }

    // ============ 右键: 抽取词条 / 合成宝珠 / 应用到武器或装备 ============

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack orb = player.m_21120_(hand);

        // When level.m_5776_() is true the orb is returned untouched, so drawing, merging and
        // applying happen only on the other side.
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19090_(orb);
        }

        // Either hand may hold the orb; whatever sits in the opposite hand decides the action.
        InteractionHand otherHand = (hand == InteractionHand.MAIN_HAND)
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack inOtherHand = player.m_21120_(otherHand);

        // 情形1：另一只手无物品 → 抽取词条（仅一次）
        if (inOtherHand.m_41619_()) {
            if (isDrawn(orb)) {
                message(player, "此宝珠已抽取词条，不可重复抽取！", ChatFormatting.RED);
                return InteractionResultHolder.m_19100_(orb);
            }

            drawAffix(level, player, orb);
            // Drawing writes the tag to the whole stack, so the stack is cut to one drawn orb and
            // the rest are passed to m_150079_ as a fresh tagless stack. For example, a stack of 5
            // leaves 1 drawn orb in hand and 4 undrawn.
            if (orb.m_41613_() > 1) {
                int remaining = orb.m_41613_() - 1;
                orb.m_41764_(1);
                if (remaining > 0) {
                    player.m_150109_().m_150079_(new ItemStack(orb.m_41720_(), remaining));
                }
            }
            return InteractionResultHolder.m_19090_(orb);
        }

        // 情形2：另一只手是词条宝珠 → 合成
        if (inOtherHand.m_41720_() instanceof AffixOrbItem) {
            combineOrbs(player, orb, inOtherHand);
            return InteractionResultHolder.m_19090_(orb);
        }

        // 情形3：另一只手是装备或武器 → 应用词条宝珠
        boolean isEquipment = inOtherHand.getCapability(
                EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).resolve().isPresent();
        // Equipment is tested first, so a stack exposing both capabilities is treated as
        // equipment, and weapon orbs are refused for it.
        boolean isWeapon = inOtherHand.getCapability(
                CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().isPresent();

        if (isEquipment) {
            if (tryApplyToEquipment(player, orb, inOtherHand)) {
                // The orb loses one item only after a reported success; a rejected orb stays in
                // hand.
                orb.m_41774_(1);
            }
            return InteractionResultHolder.m_19090_(orb);
        } else if (isWeapon) {
            if (tryApplyToWeapon(player, orb, inOtherHand)) {
                orb.m_41774_(1);
            }
            return InteractionResultHolder.m_19090_(orb);
        }

        // 另一只手放置了其他物品（方块、食物等）
        message(player, "副手需要放置武器、装备、词条宝珠或留空！", ChatFormatting.RED);
        return InteractionResultHolder.m_19100_(orb);
    }

    // ============ Tooltip ============

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Undrawn stacks get one dark gray line. Drawn ones show a kind label, the colored affix
        // name and the value, and an unparseable affix name adds no line.
        if (isDrawn(stack)) {
            String kind = getOrbKind(stack);
            String affixName = stack.m_41784_().m_128461_(KEY_AFFIX);
            double value = stack.m_41784_().m_128459_(KEY_VALUE);

            if (KIND_WEAPON.equals(kind)) {
                try {
                    WeaponAffix affix = WeaponAffix.valueOf(affixName);
                    tooltip.add(Component.m_237113_("武器词条: ")
                            .m_7220_(Component.m_237113_(affix.getName()).m_130940_(affix.getColor()))
                            .m_7220_(Component.m_237113_(" +" + formatValue(affix, value))
                                    .m_130940_(ChatFormatting.YELLOW)));
                } catch (IllegalArgumentException e) {
                    // ignore
                }
            } else {
                try {
                    EquipmentAffix affix = EquipmentAffix.valueOf(affixName);
                    tooltip.add(Component.m_237113_("装备词条: ")
                            .m_7220_(Component.m_237113_(affix.getDisplayName()).m_130940_(affix.getColor()))
                            .m_7220_(Component.m_237113_(" +" + (int) value)
                                    .m_130940_(ChatFormatting.YELLOW)));
                } catch (IllegalArgumentException e) {
                    // ignore
                }
            }
        } else {
            tooltip.add(Component.m_237113_("未抽取词条").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    @Override
    public Component m_41466_() {
        // The lines are nested: the third is appended to the second, that pair is styled gray and
        // appended to the first, and the first has only its § code, all under the green title.
        return Component.m_237113_("词条宝珠 ").m_130940_(ChatFormatting.GREEN)
                .m_7220_(Component.m_237113_("\n§7空手右键：抽取武器/装备词条（仅一次，抽取后不可堆叠）")
                        .m_7220_(Component.m_237113_("\n§7手持宝珠右键另一相同词条宝珠：合成增强")
                                .m_7220_(Component.m_237113_("\n§7手持宝珠右键武器/装备：添加或加强相同词条"))
                                .m_130940_(ChatFormatting.GRAY)));
    }
}
