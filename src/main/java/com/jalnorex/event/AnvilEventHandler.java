/*
 * Fills the anvil output when a levelled weapon or equipment meets a catalyst item, letting the
 * catalyst sit in either slot. onAnvilUpdate first calls processAny with the left stack as target
 * and the right as catalyst. If that applies nothing and the output is still m_41619_, it tries
 * again with the roles swapped. processAny sends affix orbs to AffixOrbItem's check-and-apply pair
 * and passes any other catalyst on a weapon to processWeaponCatalyst, which matches it against a
 * fixed list of mod items. Each accepted recipe edits the stack from m_41777_ through its weapon
 * level capability, sets it as output, and sets an XP cost and a material cost of one.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.item.AffixOrbItem;
import com.jalnorex.item.ModItems;
import com.jalnorex.quality.QualityManager;
import com.jalnorex.quality.WeaponQuality;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 铁砧事件处理器
 * <p>
 * 支持以下功能：
 * <ul>
 *   <li>物品词条注入（VOID_GRASP、冰属性、火属性等）</li>
 *   <li>经验袋喂食（XP_BAG_SMALL ~ HUGE）</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "weaponlevel")
public class AnvilEventHandler {

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        Player player = event.getPlayer();

        // No recipe runs without a player or when m_5776_ on the player's level is true; the event
        // is then left exactly as it arrived.
        if (player == null || player.m_9236_().m_5776_()) return;

        // The swapped pass runs only when the first pass set nothing and the output is still
        // m_41619_, so an output already present is never overwritten by it.
        boolean applied = processAny(left, right, event, player);
        if (!applied && event.getOutput().m_41619_()) {
            processAny(right, left, event, player);
        }
    }

    /** 处理左右物品互换的 workflow：target + catalyst */
    private static boolean processAny(ItemStack target, ItemStack catalyst, AnvilUpdateEvent event, Player player) {
        // Either slot being m_41619_ ends the pass before any capability lookup.
        if (target.m_41619_() || catalyst.m_41619_()) return false;

        // A stack may carry both capabilities; for orbs the weapon path is tried before the
        // equipment path.
        boolean isWeaponTarget = target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().isPresent();
        boolean isEquipTarget = target.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).resolve().isPresent();

        // An affix orb never reaches the weapon catalysts below: if neither apply succeeds the
        // pass returns false here.
        if (catalyst.m_41720_() instanceof AffixOrbItem) {
            // canApply is checked against the original target while tryApply edits only result, so
            // a failed tryApply still lets the equipment path be tried.
            if (isWeaponTarget && AffixOrbItem.canApplyToWeapon(catalyst, target)) {
                ItemStack result = target.m_41777_();
                if (AffixOrbItem.tryApplyToWeapon(player, catalyst, result)) {
                    event.setOutput(result);
                    event.setCost(1);
                    event.setMaterialCost(1);
                    return true;
                }
            }
            if (isEquipTarget && AffixOrbItem.canApplyToEquipment(catalyst, target)) {
                ItemStack result = target.m_41777_();
                if (AffixOrbItem.tryApplyToEquipment(player, catalyst, result)) {
                    event.setOutput(result);
                    event.setCost(1);
                    event.setMaterialCost(1);
                    return true;
                }
            }
            return false;
        }

        // Equipment that is not also a weapon accepts only affix orbs; any other catalyst returns
        // false.
        if (isWeaponTarget) {
            return processWeaponCatalyst(target, catalyst, event);
        }

        return false;
    }

    /** 武器目标物品处理 */
    private static boolean processWeaponCatalyst(ItemStack weaponStack, ItemStack catalystStack, AnvilUpdateEvent event) {
        Item catalyst = catalystStack.m_41720_();

        // Conditions read cap from the original weapon, while edits go to rc on the result; a
        // stack without the capability yields false through orElse.
        return weaponStack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).map(cap -> {
            if (catalyst == ModItems.VOID_PEARL.get()) {
                // The pearl needs quality ordinal at or above EPIC and no VOID_GRASP yet;
                // otherwise control falls through every later check to the final false.
                if (cap.getQuality().ordinal() >= WeaponQuality.EPIC.ordinal()
                        && !cap.getAffixes().containsKey(WeaponAffix.VOID_GRASP)) {
                    ItemStack result = weaponStack.m_41777_();
                    result.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(rc -> {
                        rc.addAffix(WeaponAffix.VOID_GRASP, 1.0);
                    });
                    event.setOutput(result);
                    event.setCost(5);
                    event.setMaterialCost(1);
                    return true;
                }
            }

            // The ice stone always produces output at cost 5, even when nothing changes, e.g. when
            // ICE_ASPECT is already present and no fire entry exists.
            if (catalyst == ModItems.ICE_STONE.get()) {
                ItemStack result = weaponStack.m_41777_();
                result.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(rc -> {
                    // 优先抵消火属性
                    boolean removed = false;
                    // Fire is cleared from both the affix map and the effect list, and finding it
                    // in either counts as removal; ice is added only when neither held it.
                    if (rc.getAffixes().containsKey(WeaponAffix.FIRE_ASPECT)) {
                        rc.getAffixes().remove(WeaponAffix.FIRE_ASPECT);
                        removed = true;
                    }
                    if (rc.getEffects().contains(WeaponEffect.FIRE_ASPECT)) {
                        rc.getEffects().remove(WeaponEffect.FIRE_ASPECT);
                        removed = true;
                    }
                    if (!removed) {
                        if (!rc.getEffects().contains(WeaponEffect.ICE_ASPECT)) {
                            rc.getEffects().add(WeaponEffect.ICE_ASPECT);
                        }
                    }
                });
                event.setOutput(result);
                event.setCost(5);
                event.setMaterialCost(1);
                return true;
            }

            // Unlike the ice stone, only the effect list is checked for ice, and fire is stored as
            // an affix with value 3.0; a weapon already holding the fire affix gets an unchanged
            // output at cost 5.
            if (catalyst == ModItems.FIRE_STONE.get()) {
                ItemStack result = weaponStack.m_41777_();
                result.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(rc -> {
                    // 优先抵消冰属性
                    if (rc.getEffects().contains(WeaponEffect.ICE_ASPECT)) {
                        rc.getEffects().remove(WeaponEffect.ICE_ASPECT);
                    } else if (!rc.getAffixes().containsKey(WeaponAffix.FIRE_ASPECT)) {
                        rc.addAffix(WeaponAffix.FIRE_ASPECT, 3.0);
                    }
                });
                event.setOutput(result);
                event.setCost(5);
                event.setMaterialCost(1);
                return true;
            }

            if (catalyst == ModItems.DIVINE_FIRE.get()) {
                // 神圣之火：60 级以上的 LEGENDARY 武器标记为已施加神圣之火
                if (cap.getQuality() == WeaponQuality.LEGENDARY && cap.getLevel() >= 60 && !cap.isDivineFireApplied()) {
                    ItemStack result = weaponStack.m_41777_();
                    result.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(rc -> {
                        rc.setDivineFireApplied(true);
                    });
                    event.setOutput(result);
                    event.setCost(5);
                    event.setMaterialCost(1);
                    return true;
                }
            }

            if (catalyst == ModItems.DIVINE_IRON.get()) {
                // 天堂之铁：已施加神圣之火的 LEGENDARY 升为 MYTHIC，并重置为 Lv.1
                if (cap.getQuality() == WeaponQuality.LEGENDARY && cap.isDivineFireApplied()) {
                    ItemStack result = weaponStack.m_41777_();
                    result.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(rc -> {
                        rc.setQuality(WeaponQuality.MYTHIC);
                        rc.setLevel(1);
                        rc.setExperience(0);
                        rc.setDivineFireApplied(false);
                        rc.rollNewAffixes(CapabilityHandler.isRangedWeapon(weaponStack));
                    });
                    event.setOutput(result);
                    event.setCost(30);
                    event.setMaterialCost(1);
                    return true;
                }

                // 天堂之铁：MYTHIC 强化等级 +1（上限 20）
                if (cap.getQuality() == WeaponQuality.MYTHIC && cap.getEnhanceLevel() < 20) {
                    ItemStack result = weaponStack.m_41777_();
                    result.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(rc -> {
                        rc.setEnhanceLevel(rc.getEnhanceLevel() + 1);
                    });
                    event.setOutput(result);
                    // The cost uses the level before the increment: at 7 it is 10 + 7 × 2 = 24 and
                    // the result shows 8; at 19 it is 48 and the result reaches 20, after which no
                    // output is given.
                    event.setCost(10 + cap.getEnhanceLevel() * 2);
                    event.setMaterialCost(1);
                    return true;
                }
            }

            // 锻造石：按成功率提升品质，成功后重置等级并重新生成词条
            if (catalyst == ModItems.FORGING_STONE.get()) {
                if (cap.getQuality().canUpgrade()) {
                    WeaponQuality next = cap.getQuality().getNextQuality();
                    // The level requirement comes from the current quality, while the success rate
                    // below comes from the next one.
                    if (next != null && cap.getLevel() >= QualityManager.getRequiredLevel(cap.getQuality())) {
                        ItemStack result = weaponStack.m_41777_();
                        result.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(rc -> {
                            double rate = QualityManager.getUpgradeRate(next);
                            // The roll is made while the output is being built, so the shown
                            // result already holds the outcome. It is seeded by the player and
                            // their experience level, which only taking an output changes, so
                            // putting the same items back shows the same outcome. A failed roll
                            // still outputs an unchanged copy at cost 5 with one stone used. The
                            // odd constant spreads each level over the whole seed.
                            Player player = event.getPlayer();
                            // Multiplication binds tighter than XOR, so only f_36078_ is
                            // multiplied by the constant before it is combined with the low bits
                            // of m_20148_.
                            long seed = player.m_20148_().getLeastSignificantBits() ^ player.f_36078_ * 0x9E3779B97F4A7C15L;
                            // A draw below rate succeeds; on success quality, level, experience
                            // and affixes are reset exactly as in the MYTHIC promotion.
                            if (RandomSource.m_216335_(seed).m_188500_() < rate) {
                                rc.setQuality(next);
                                rc.setLevel(1);
                                rc.setExperience(0);
                                rc.rollNewAffixes(CapabilityHandler.isRangedWeapon(weaponStack));
                            }
                        });
                        // Output and cost are set whether the roll succeeded or not.
                        event.setOutput(result);
                        event.setCost(5);
                        event.setMaterialCost(1);
                        return true;
                    }
                }
            }

            // 经验袋
            int xpAmount = 0;
            // Bags give 100, 500, 2000 or 10000 experience; any other item leaves 0 and no output.
            if (catalyst == ModItems.XP_BAG_SMALL.get())  xpAmount = 100;
            else if (catalyst == ModItems.XP_BAG_MEDIUM.get()) xpAmount = 500;
            else if (catalyst == ModItems.XP_BAG_LARGE.get())  xpAmount = 2000;
            else if (catalyst == ModItems.XP_BAG_HUGE.get())   xpAmount = 10000;

            if (xpAmount > 0) {
                // The lambda below needs an effectively final value, which xpAmount is not because
                // it is reassigned above.
                final int finalXp = xpAmount;
                ItemStack result = weaponStack.m_41777_();
                result.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(rc -> {
                    rc.addExperience(finalXp);
                });
                event.setOutput(result);
                event.setCost(1);
                event.setMaterialCost(1);
                return true;
            }

            // Reached by unmatched items and by pearl, divine fire, divine iron or forging stone
            // whose conditions failed.
            return false;
        }).orElse(false);
    }
}
