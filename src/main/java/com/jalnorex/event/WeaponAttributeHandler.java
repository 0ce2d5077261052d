/*
 * Adds attribute modifiers to a main-hand item stack when Forge asks for its modifiers, using the
 * stack's weapon-level capability. Quality and level bonuses are summed, scaled by the enhance
 * multiplier and added as flat ADDITION modifiers under two fixed UUIDs. Each affix that names an
 * attribute then adds its own modifier with the affix's UUID and operation. Stacks without the
 * capability get no extra modifiers.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.quality.WeaponQuality;

import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class WeaponAttributeHandler {

    /**
     * Being static, these UUIDs give the damage and speed modifiers the same identity on every
     * call of the handler, however often the event fires.
     */
    private static final UUID DAMAGE_UUID = UUID.fromString("CB3F55D3-514F-4174-9F01-5FCFCFBF5F45");
    private static final UUID SPEED_UUID = UUID.fromString("FA233E1C-4180-4623-BAD7-15EA1A5CC6D8");

    @SubscribeEvent
    public static void onItemAttributeModifier(ItemAttributeModifierEvent event) {
        // 只处理主手武器的攻击属性
        if (event.getSlotType() != EquipmentSlot.MAINHAND) return;

        ItemStack stack = event.getItemStack();

        stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
            WeaponQuality quality = cap.getQuality();

            // 基础伤害加成（品质 + 等级加成，乘以强化倍率）
            float damageBonus = quality.getDamageBonus() + cap.getLevelDamageBonus();
            // The threshold is tested before scaling, so a zero or negative sum adds no modifier.
            // For example, a 2.0 quality bonus plus a 1.0 level bonus with a 1.2 multiplier adds
            // 3.6 to f_22281_.
            if (damageBonus > 0) {
                event.addModifier(Attributes.f_22281_,
                        new AttributeModifier(DAMAGE_UUID, "weaponlevel_damage", damageBonus * cap.getEnhanceMultiplier(), AttributeModifier.Operation.ADDITION));
            }

            // 基础攻速加成（品质 + 等级加成，乘以强化倍率）
            float speedBonus = quality.getSpeedBonus() + cap.getLevelSpeedBonus();
            // Same rule as damage: the multiplier only scales a positive sum, and the result goes
            // to f_22283_.
            if (speedBonus > 0) {
                event.addModifier(Attributes.f_22283_,
                        new AttributeModifier(SPEED_UUID, "weaponlevel_speed", speedBonus * cap.getEnhanceMultiplier(), AttributeModifier.Operation.ADDITION));
            }

            // 铸词属性修饰符（应用强化倍率）
            for (Map.Entry<WeaponAffix, Double> entry : cap.getAffixes().entrySet()) {
                WeaponAffix affix = entry.getKey();
                // The amount comes from getAffixValue, not from the map entry, and is scaled by
                // the same enhance multiplier as the base bonuses.
                double value = cap.getAffixValue(affix) * cap.getEnhanceMultiplier();
                Attribute attribute = affix.getAttribute();
                if (attribute == null) continue; // 特殊词条不需要属性修饰符

                // The modifier name is "weaponlevel_" plus the affix's enum name, and the UUID and
                // operation come from the affix itself.
                event.addModifier(attribute,
                        new AttributeModifier(affix.getUuid(), "weaponlevel_" + affix.name(), value, affix.getOperation()));
            }
        });
    }
}
