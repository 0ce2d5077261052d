/*
 * Checks the weapon level capability read through Weapons.cap. It covers which items get one,
 * whether all of its data survives both a stack copy and a save-and-load through a CompoundTag,
 * and which tooltip lines are built from it. Tooltips are turned into plain strings for the test
 * world's player. The shift-held tooltip reads the static Screen.shiftDown flag, which the last
 * test sets and always clears again.
 */
package com.jalnorex.weapon;

import static com.jalnorex.weapon.Weapons.cap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jalnorex.TestWorld;
import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.quality.WeaponQuality;

import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

/** Weapon level data on the stack, and its tooltip. */
class WeaponStackTest {
    private final TestWorld world = new TestWorld();

    /**
     * Each line is reduced with getString, so section-sign colour codes written into affix text
     * stay in the strings the tests compare.
     */
    private List<String> tooltip(ItemStack stack) {
        return stack.m_41651_(world.player, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    /**
     * The level is set after Weapons.weapon has applied the quality, and no effects are passed, so
     * the quality's own effects stay.
     */
    private static ItemStack weapon(Item item, WeaponQuality quality, int level) {
        ItemStack stack = Weapons.weapon(item, quality);
        cap(stack).setLevel(level);
        return stack;
    }

    @Test
    void newWeaponsCarryLevelDataWithARolledQualityAndOtherItemsDoNot() {
        // Each of these items gets the capability on a fresh stack, at level 1 and with the
        // effects of whatever quality it holds.
        for (Item item : List.of(Items.f_42388_, Items.f_42391_, Items.f_42411_, Items.f_42717_, Items.f_42713_)) {
            WeaponLevelCapability cap = cap(new ItemStack(item));
            assertEquals(1, cap.getLevel());
            assertEquals(cap.getQuality().getEffects(), cap.getEffects());
        }
        // These items get none, so cap returns null.
        for (Item item : List.of(Items.f_42415_, Items.f_41829_, Items.f_42473_, Items.f_42412_)) assertNull(cap(new ItemStack(item)));
    }

    @Test
    void levelDataSurvivesACopyAndASaveAndLoad() {
        ItemStack bow = Weapons.weapon(Items.f_42411_, WeaponQuality.LEGENDARY, WeaponEffect.THUNDER, WeaponEffect.POISON);
        WeaponLevelCapability cap = cap(bow);
        cap.setLevel(42);
        cap.setExperience(1234);
        cap.addAffix(WeaponAffix.OVERCHARGE, 0.15);
        cap.addAffix(WeaponAffix.LUCK, 2.5);
        cap.setAffixLevel(WeaponAffix.LUCK, 7);
        cap.setDivineFireApplied(true);
        cap.setEnhanceLevel(3);

        // The first stack is a direct copy; the second is written into a new CompoundTag and built
        // back from it.
        for (ItemStack stack : List.of(bow.m_41777_(), ItemStack.m_41712_(bow.m_41739_(new CompoundTag())))) {
            WeaponLevelCapability other = cap(stack);
            assertEquals(List.of(WeaponQuality.LEGENDARY, 42, 1234, List.of(WeaponEffect.THUNDER, WeaponEffect.POISON), true, 3),
                    List.of(other.getQuality(), other.getLevel(), other.getExperience(), other.getEffects(), other.isDivineFireApplied(), other.getEnhanceLevel()));
            assertEquals(cap.getAffixes(), other.getAffixes());
            assertEquals(cap.getAffixLevels(), other.getAffixLevels());
        }
    }

    @Test
    void theTooltipShowsQualityLevelExperienceBonusesAffixesAndStateLines() {
        ItemStack sword = weapon(Items.f_42388_, WeaponQuality.EPIC, 3);
        WeaponLevelCapability cap = cap(sword);
        cap.setExperience(45);
        cap.addAffix(WeaponAffix.TRUE_DAMAGE, 1.0);
        cap.addAffix(WeaponAffix.MAX_HEALTH, 4.26);
        cap.setAffixLevel(WeaponAffix.MAX_HEALTH, 2);
        cap.addAffix(WeaponAffix.ARMOR, 2.0);
        cap.setAffixLevel(WeaponAffix.ARMOR, 10);
        cap.setDivineFireApplied(true);
        cap.setEnhanceLevel(2);

        List<String> lines = tooltip(sword);
        // 45 of 350 experience is under two fifteenths of the bar, and one of its fifteen cells is
        // filled.
        assertEquals(List.of("Diamond Sword", "[史诗] Lv.3", "[█░░░░░░░░░░░░░░] 45/350", "+7.0 攻击力", "+9.0% 攻击速度", "", "⚒ 铸词："),
                lines.subList(0, 7));
        // Compared as a set, so the affix lines may come in any order; 4.26 is shown rounded to
        // +4.3, and level 10 is shown as Lv.MAX.
        assertEquals(Set.of("  ✦ 真伤 - 攻击无视护甲", "  ✦ 生命值: +4.3 Lv.2 (§b+44%§7)", "  ✦ 护甲值: +2.0 Lv.MAX (§6+519%§7)"),
                Set.copyOf(lines.subList(7, 10)));
        assertEquals(List.of("", "按住 Shift 查看特殊效果", "✨ 神火已应用，使用神铁升华", "✨ 神铁强化 +2（攻击力与词条加成 x1.10）"),
                lines.subList(10, lines.size()));

        assertEquals(List.of("Iron Sword", "[普通] Lv.1", "[░░░░░░░░░░░░░░░] 0/150"), tooltip(weapon(Items.f_42383_, WeaponQuality.NORMAL, 1)));
        assertEquals(List.of("Diamond"), tooltip(new ItemStack(Items.f_42415_)));
    }

    @Test
    void withShiftTheTooltipListsEffectsAndMaxedWeaponsTellWhatIsNext() {
        // The flag is static and shared: the finally block clears it so that a failed assertion
        // cannot leave shift held for later tests.
        Screen.shiftDown = true;
        try {
            assertEquals(List.of("Diamond Sword", "[优秀] Lv.15", "[░░░░░░░░░░░░░░░] 0/1550", "+8.0 攻击力", "+9.0% 攻击速度",
                            "", "★ 特殊效果：", "  暴击强化 - 暴击几率和伤害提升", "▶ 已满级，右键使用锻造石升级品质"),
                    tooltip(weapon(Items.f_42388_, WeaponQuality.FINE, 15)));
            List<String> bow = tooltip(weapon(Items.f_42411_, WeaponQuality.MYTHIC, 100));
            assertEquals(List.of("  动态捕捉 - 降低周围敌人移动速度", "  终极蓄力 - 4段蓄力射击", "    第一段2秒,之后每段+3秒",
                            "    每段+15%伤害,蓄力时释放环状粒子", "    击中后3范围内AOE伤害", "★ 已达最高境界 ★"),
                    bow.subList(bow.size() - 6, bow.size()));
            // Level 60 is maxed for a legendary weapon, as 15 is for a fine one: both tooltips end
            // on the next-step line.
            List<String> sword = tooltip(weapon(Items.f_42388_, WeaponQuality.LEGENDARY, 60)); // no capture on a melee weapon
            assertEquals(List.of("  横扫增强 - 横扫攻击附加额外伤害", "▶ 右键使用神火+神铁升华为神话"), sword.subList(sword.size() - 2, sword.size()));
        } finally {
            Screen.shiftDown = false;
        }
    }
}
