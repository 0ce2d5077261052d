/*
 * Adds weapon-level lines to an item's tooltip when the stack carries the weapon-level capability.
 * All lines are first built in a local list in display order: quality and level, an experience
 * bar, summed quality and level bonuses, and each affix with an optional level suffix. Then come
 * special effects behind a Shift check, and hints about divine fire, quality upgrades, enhancement
 * and the mythic cap. The whole block is then spliced in after the first existing tooltip line.
 * getProgressBar turns the experience pair into a fixed-width text bar.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.quality.WeaponQuality;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class WeaponTooltipHandler {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        List<Component> tooltip = event.getToolTip();

        // Stacks without the capability leave the tooltip untouched.
        stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
            WeaponQuality quality = cap.getQuality();
            int level = cap.getLevel();
            int exp = cap.getExperience();
            int maxExp = cap.getRequiredExperience();

            // Lines are collected here rather than added straight to the tooltip, so they can be
            // inserted as one block at a chosen index at the end.
            List<MutableComponent> newLines = new ArrayList<>();

            // 品质和等级
            newLines.add(Component.m_237113_("[" + quality.getName() + "] ")
                    .m_130940_(quality.getColor())
                    .m_7220_(Component.m_237113_("Lv." + level)
                            .m_130940_(ChatFormatting.WHITE)));

            // 经验进度条
            String progressBar = getProgressBar(exp, maxExp, 15);
            // With 15 cells, 30/100 experience draws 4 filled and 11 empty cells, followed by
            // "30/100".
            newLines.add(Component.m_237113_(progressBar + " " + exp + "/" + maxExp)
                    .m_130940_(ChatFormatting.GRAY));

            // 属性加成（合并品质和等级，显示总值）
            float totalDamage = quality.getDamageBonus() + cap.getLevelDamageBonus();
            // These totals leave out the enhance multiplier that the attribute handler applies;
            // that factor has its own line further down. Zero or negative totals are not shown.
            if (totalDamage > 0) {
                newLines.add(Component.m_237113_("+" + String.format("%.1f", totalDamage) + " 攻击力")
                        .m_130940_(ChatFormatting.RED));
            }
            float totalSpeed = quality.getSpeedBonus() + cap.getLevelSpeedBonus();
            if (totalSpeed > 0) {
                // Speed is treated as a fraction and printed as a percentage with one decimal, so
                // 0.15 becomes "+15.0% 攻击速度".
                newLines.add(Component.m_237113_("+" + String.format("%.1f%%", totalSpeed * 100) + " 攻击速度")
                        .m_130940_(ChatFormatting.AQUA));
            }

            // 铸词
            Map<WeaponAffix, Double> affixes = cap.getAffixes();
            // The blank spacer and the affix heading appear only when at least one affix exists.
            if (!affixes.isEmpty()) {
                newLines.add(Component.m_237113_(""));
                newLines.add(Component.m_237113_("⚒ 铸词：").m_130940_(ChatFormatting.GREEN));
                for (Map.Entry<WeaponAffix, Double> entry : affixes.entrySet()) {
                    WeaponAffix affix = entry.getKey();
                    // The displayed number is the map entry's value, while the level suffix
                    // further down asks the capability for the level separately.
                    double value = entry.getValue();

                    // 特殊词条显示专属文本
                    if (affix.isTrueDamage()) {
                        newLines.add(Component.m_237113_("  ✦ 真伤 - 攻击无视护甲")
                                .m_130940_(ChatFormatting.RED));
                    } else if (affix == WeaponAffix.QI_BLOOD_RIVER) {
                        newLines.add(Component.m_237113_("  ✦ 气血长河 - +20% 生命上限")
                                .m_130940_(ChatFormatting.RED));
                    } else if (affix == WeaponAffix.ARMOR_BLADE) {
                        newLines.add(Component.m_237113_("  ✦ 披坚执锐 - +10% 攻击力 +10% 护甲")
                                .m_130940_(ChatFormatting.GOLD));
                    } else if (affix == WeaponAffix.LIGHTNING_SPEED) {
                        newLines.add(Component.m_237113_("  ✦ 电光石火 - +10% 攻击速度 +10% 移动速度")
                                .m_130940_(ChatFormatting.AQUA));
                    } else if (affix == WeaponAffix.MENDING) {
                        newLines.add(Component.m_237113_("  ✦ 修复 - 经验值修复耐久度")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.UNBREAKING) {
                        newLines.add(Component.m_237113_("  ✦ 耐久 - 减少耐久损耗")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.LOOTING) {
                        newLines.add(Component.m_237113_("  ✦ 掠夺 - 增加掉落物")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.SWEEPING) {
                        newLines.add(Component.m_237113_("  ✦ 横扫 - 增强横扫攻击")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.STEEL_BONE) {
                        newLines.add(Component.m_237113_("  ✦ 钢筋铁骨 - +15% 防御力")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.BERSERK) {
                        newLines.add(Component.m_237113_("  ✦ 狂暴 - +20% 攻击力")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.IMMOVABLE) {
                        newLines.add(Component.m_237113_("  ✦ 不动如山 - +20% 盔甲韧性")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.VOID_GRASP) {
                        newLines.add(Component.m_237113_("  ✦ 虚空之握 - 额外造成攻击力2%的虚空伤害")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.OVERCHARGE) {
                        newLines.add(Component.m_237113_("  ✦ 超限蓄力 - 箭矢伤害+15%")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.RAPID_FIRE) {
                        newLines.add(Component.m_237113_("  ✦ 速射 - 攻击速度+15%")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.VOLLEY) {
                        newLines.add(Component.m_237113_("  ✦ 齐射 - 20%几率额外造成50%伤害")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.LONG_RANGE) {
                        newLines.add(Component.m_237113_("  ✦ 远距 - 15格外伤害+20%")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.FIRE_ASPECT) {
                        newLines.add(Component.m_237113_("  ✦ 火焰附加 - 点燃目标")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.THORNS) {
                        newLines.add(Component.m_237113_("  ✦ 荆棘 - 反弹伤害")
                                .m_130940_(affix.getColor()));
                    // TaCZ 枪械词条
                    } else if (affix == WeaponAffix.TACZ_ARMOR_PIERCE) {
                        newLines.add(Component.m_237113_("  ✦ 穿甲 - 子弹伤害+10%")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.TACZ_HEADSHOT) {
                        newLines.add(Component.m_237113_("  ✦ 精准猎杀 - 爆头伤害+15%")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.TACZ_BULLET_PIERCE) {
                        newLines.add(Component.m_237113_("  ✦ 弹药贯穿 - 子弹穿透敌人")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.TACZ_KNOCKBACK) {
                        newLines.add(Component.m_237113_("  ✦ 强力击退 - 增强击退效果")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.TACZ_INCENDIARY) {
                        newLines.add(Component.m_237113_("  ✦ 灼烧弹 - 点燃目标3秒")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.TACZ_FROST) {
                        newLines.add(Component.m_237113_("  ✦ 冰霜 - 命中减速目标4秒")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.TACZ_SECOND_HIT) {
                        newLines.add(Component.m_237113_("  ✦ 二次伤害 - 额外造成40%伤害")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.TACZ_IMPACT) {
                        newLines.add(Component.m_237113_("  ✦ 冲击 - 伤害+10%，命中击退目标")
                                .m_130940_(affix.getColor()));
                    } else if (affix == WeaponAffix.TRUE_WAR) {
                        newLines.add(Component.m_237113_("  ✦ 真武 - 右键启动，每秒消耗10%生命并转化为等额攻击力")
                                .m_130940_(affix.getColor()));
                    } else {
                        // 普通词条显示数值
                        String prefix = value >= 0 ? "+" : "";
                        // Only this fallback prints the stored value, with one decimal. Negative
                        // values carry their own minus sign, so "+" is added only for zero or
                        // above: 0 prints "+0.0" and -1.25 prints "-1.3".
                        newLines.add(Component.m_237113_("  ✦ " + affix.getName() + ": " + prefix + String.format("%.1f", value))
                                .m_130940_(affix.getColor()));
                    }

                    // 在词条末尾添加等级信息和加成
                    int affixLvl = cap.getAffixLevel(affix);
                    // Affixes at level 0 or below get no suffix.
                    if (affixLvl > 0 && !newLines.isEmpty()) {
                        // The last line in the list is the one just added for this affix, and the
                        // suffix is appended to it in place.
                        MutableComponent line = newLines.get(newLines.size() - 1);
                        // 根据等级计算加成百分比
                        double mult = Math.pow(1.20, affixLvl);
                        // Each level compounds 20%. Level 3 gives 1.2^3 = 1.728, shown as +73%.
                        // Level 10 gives about 6.19, shown as +519%.
                        int pct = (int) Math.round((mult - 1.0) * 100);
                        // The § codes recolor the percentage inside the text and then return to
                        // gray. Levels 10 and above show MAX with the same computed percentage.
                        String suffix = " Lv." + affixLvl + " (§b+" + pct + "%§7)";
                        if (affixLvl >= 10) {
                            suffix = " Lv.MAX (§6+" + pct + "%§7)";
                        }
                        line.m_7220_(Component.m_237113_(suffix).m_130940_(ChatFormatting.GRAY));
                    }
                }
            }

            // 获取所有特殊效果
            List<WeaponEffect> effects = cap.getEffects();
            boolean isRanged = CapabilityHandler.isRangedWeapon(stack);
            
            // 过滤：远程专属效果在非远程武器上不显示
            List<WeaponEffect> visibleEffects = new ArrayList<>();
            for (WeaponEffect e : effects) {
                // Ranged-only effects are dropped on stacks that isRangedWeapon does not report as
                // ranged. If nothing is left, the whole effects section, including its spacer, is
                // omitted.
                if (e.isRangedOnly() && !isRanged) continue;
                visibleEffects.add(e);
            }

            // 特殊效果显示（Shift折叠，置于铸词之后）
            if (!visibleEffects.isEmpty()) {
                newLines.add(Component.m_237113_(""));
                // When m_96638_ reports true, the full effect list is shown. Otherwise one
                // dark-gray hint line takes its place, so the section stays two lines tall.
                if (Screen.m_96638_()) {
                    newLines.add(Component.m_237113_("★ 特殊效果：").m_130940_(ChatFormatting.GOLD));
                    for (WeaponEffect effect : visibleEffects) {
                        // ULTIMATE_CHARGE uses fixed multi-line text instead of its name and
                        // description.
                        if (effect == WeaponEffect.ULTIMATE_CHARGE) {
                            newLines.add(Component.m_237113_("  终极蓄力 - 4段蓄力射击")
                                    .m_130940_(effect.getColor()));
                            newLines.add(Component.m_237113_("    第一段2秒,之后每段+3秒")
                                    .m_130940_(ChatFormatting.GRAY));
                            newLines.add(Component.m_237113_("    每段+15%伤害,蓄力时释放环状粒子")
                                    .m_130940_(ChatFormatting.GRAY));
                            newLines.add(Component.m_237113_("    击中后3范围内AOE伤害")
                                    .m_130940_(ChatFormatting.GRAY));
                        } else {
                            // Every other effect shows one line of name and description in the
                            // effect's own color.
                            newLines.add(Component.m_237113_("  " + effect.getName() + " - " + effect.getDescription())
                                    .m_130940_(effect.getColor()));
                        }
                    }
                } else {
                    newLines.add(Component.m_237113_("按住 Shift 查看特殊效果")
                            .m_130940_(ChatFormatting.DARK_GRAY));
                }
            }

            // 神火状态
            if (cap.isDivineFireApplied()) {
                // Shown whenever divine fire has been applied. It also suppresses the LEGENDARY
                // hint below.
                newLines.add(Component.m_237113_("✨ 神火已应用，使用神铁升华")
                        .m_130940_(ChatFormatting.GOLD));
            }

            // 品质升级路径提示
            if (level >= quality.getMaxLevel() && quality.canUpgrade() && quality != WeaponQuality.LEGENDARY) {
                // This hint needs the level at or above the quality's max level, canUpgrade true,
                // and a quality other than LEGENDARY. LEGENDARY instead gets the divine fire hint
                // at level 60 or above, and only until divine fire is applied.
                newLines.add(Component.m_237113_("▶ 已满级，右键使用锻造石升级品质")
                        .m_130940_(ChatFormatting.GREEN));
            } else if (quality == WeaponQuality.LEGENDARY && level >= 60 && !cap.isDivineFireApplied()) {
                newLines.add(Component.m_237113_("▶ 右键使用神火+神铁升华为神话")
                        .m_130940_(ChatFormatting.RED));
            }

            // 神铁强化
            if (cap.getEnhanceLevel() > 0) {
                // Shown only for enhance levels above zero, with the multiplier printed to two
                // decimals, e.g. 1.25 as "x1.25".
                newLines.add(Component.m_237113_("✨ 神铁强化 +" + cap.getEnhanceLevel()
                        + "（攻击力与词条加成 x" + String.format("%.2f", cap.getEnhanceMultiplier()) + "）")
                        .m_130940_(ChatFormatting.DARK_RED));
            }

            // 神话满级提示
            if (quality == WeaponQuality.MYTHIC && level >= 100) {
                // Shown for MYTHIC at level 100 or more, independent of the hints above.
                newLines.add(Component.m_237113_("★ 已达最高境界 ★")
                        .m_130940_(ChatFormatting.DARK_RED));
            }

            // 将新行插入到 tooltip 中（武器名称之后）
            // tooltip.get(0) 是武器名称，插入位置 1 表示在武器名称之后
            int insertIndex = Math.min(1, tooltip.size());
            // 反序插入以保持顺序
            for (int i = newLines.size() - 1; i >= 0; i--) {
                // insertIndex is 1, just after the first line, or 0 when the tooltip is empty.
                // Inserting from the last built line backward at that fixed index pushes each
                // earlier insertion down, so the block ends up in newLines order.
                tooltip.add(insertIndex, newLines.get(i));
            }
        });
    }

    /**
     * Builds a bracketed bar of `length` cells. A non-positive max yields a full bar, so division
     * by zero is avoided. Otherwise the filled count is current / max * length, truncated and
     * capped at length, so 150/100 over 15 cells computes 22 and draws all 15.
     */
    private static String getProgressBar(int current, int max, int length) {
        // 防止除以零
        if (max <= 0) {
            return "[" + "█".repeat(length) + "]";
        }
        
        // Float division keeps the fraction until the cast: 7/10 of 15 is 10.5, so 10 cells are
        // filled.
        int filled = (int) ((float) current / max * length);
        // 确保filled不超过length
        filled = Math.min(filled, length);
        
        return "[" + "█".repeat(filled) + "░".repeat(length - filled) + "]";
    }
}
