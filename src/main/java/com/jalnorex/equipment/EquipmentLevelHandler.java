/*
 * Keeps a player's per-slot attribute modifiers in step with the level capability on each worn
 * armor piece. When a player is hurt, each armor-type slot holding a stack with the capability
 * gains experience scaled by the damage, then applyAllStats rebuilds every armor-type slot; a
 * change in any armor-type slot triggers the same rebuild. applyStats and removeSlotStats derive
 * identical UUIDs from each slot's name, so modifiers written by one are found again by the other,
 * and each rebuild removes a slot's old modifier before writing the new one. Both finish by
 * handing that slot to EquipmentAffixHandler.
 */
package com.jalnorex.equipment;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class EquipmentLevelHandler
{
    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event)
    {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        float damage = event.getAmount();
        // Experience is twice the damage, clamped to 10..50 and truncated by the int cast: 3
        // damage gives 6, raised to 10; 12.7 gives 25.4, cast to 25; 40 gives 80, capped at 50.
        int expGain = (int) Math.max(10, Math.min(50, damage * 2));

        boolean anyLeveled = false;

        // Each armor-type slot gets the same expGain. Stacks for which m_41619_() is true, and
        // stacks without the capability, are skipped.
        for (EquipmentSlot slot : EquipmentSlot.values())
        {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;

            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41619_()) continue;

            stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap ->
            {
                cap.addExperience(expGain);
            });
        }

        // The rebuild runs once, after experience is added to every piece, and even when no piece
        // had the capability, so modifiers follow whatever the capabilities report after this hit.
        applyAllStats(player);
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event)
    {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        EquipmentSlot slot = event.getSlot();
        if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) return;

        // Every armor slot is rebuilt, not just this one, so a piece moved between slots leaves
        // nothing behind under its old slot's UUIDs.
        applyAllStats(player);
    }

    /**
     * Rebuilds all armor slots, not only the changed one. An empty slot, or one whose stack lacks
     * the capability (a head-slot block), loses its modifiers.
     */
    public static void applyAllStats(Player player)
    {
        for (EquipmentSlot slot : EquipmentSlot.values())
        {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;

            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41619_() || !stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).isPresent())
            {
                removeSlotStats(player, slot);
                continue;
            }

            stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap ->
            {
                applyStats(player, cap, stack, slot);
            });
        }
    }

    /**
     * Removes the four stat modifiers under this slot's UUIDs, skipping any attribute instance
     * that is null, then clears the slot's affix attributes. The name strings must match
     * applyStats exactly, or modifiers applied there could no longer be found.
     */
    public static void removeSlotStats(Player player, EquipmentSlot slot)
    {
        String slotName = slot.m_20751_();

        // Modifier ids are derived from the slot name so each slot's modifiers can be found again
        UUID armorUuid = UUID.nameUUIDFromBytes(("stat:armor:" + slotName).getBytes(StandardCharsets.UTF_8));
        UUID toughnessUuid = UUID.nameUUIDFromBytes(("stat:toughness:" + slotName).getBytes(StandardCharsets.UTF_8));
        UUID hpUuid = UUID.nameUUIDFromBytes(("stat:hp:" + slotName).getBytes(StandardCharsets.UTF_8));
        UUID kbUuid = UUID.nameUUIDFromBytes(("stat:kb:" + slotName).getBytes(StandardCharsets.UTF_8));

        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        AttributeInstance toughnessAttr = player.m_21051_(Attributes.f_22285_);
        AttributeInstance maxHpAttr = player.m_21051_(Attributes.f_22276_);
        AttributeInstance knockbackAttr = player.m_21051_(Attributes.f_22278_);

        if (armorAttr != null) removeModifier(armorAttr, armorUuid);
        if (toughnessAttr != null) removeModifier(toughnessAttr, toughnessUuid);
        if (maxHpAttr != null) removeModifier(maxHpAttr, hpUuid);
        if (knockbackAttr != null) removeModifier(knockbackAttr, kbUuid);

        EquipmentAffixHandler.removeSlotAffixAttributes(player, slot);
    }

    public static void applyStats(Player player, EquipmentLevelCapability cap, ItemStack stack, EquipmentSlot slot)
    {
        String slotName = slot.m_20751_();

        UUID armorUuid = UUID.nameUUIDFromBytes(("stat:armor:" + slotName).getBytes(StandardCharsets.UTF_8));
        UUID toughnessUuid = UUID.nameUUIDFromBytes(("stat:toughness:" + slotName).getBytes(StandardCharsets.UTF_8));
        UUID hpUuid = UUID.nameUUIDFromBytes(("stat:hp:" + slotName).getBytes(StandardCharsets.UTF_8));
        UUID kbUuid = UUID.nameUUIDFromBytes(("stat:kb:" + slotName).getBytes(StandardCharsets.UTF_8));

        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        AttributeInstance toughnessAttr = player.m_21051_(Attributes.f_22285_);
        AttributeInstance maxHpAttr = player.m_21051_(Attributes.f_22276_);
        AttributeInstance knockbackAttr = player.m_21051_(Attributes.f_22278_);

        float armorBonus = cap.getArmorBonus();
        float toughnessBonus = cap.getToughnessBonus();

        EquipmentRarity rarity = cap.getRarity();
        int level = cap.getLevel();

        // The hp and knockback bonuses depend on the rarity's bonus slots: at level 20, RARE (2
        // slots) gives hpBonus 10.0 and kbBonus 0.4, UNCOMMON (1 slot) gives only hpBonus 10.0,
        // and COMMON (0 slots) gives neither.
        float hpBonus = rarity.getBonusSlots() >= 1 ? level * 0.5f : 0;
        float kbBonus = rarity.getBonusSlots() >= 2 ? level * 0.02f : 0;

        if (armorAttr != null)
        {
            // The old modifier under this UUID is cleared before a new one is passed to m_22125_,
            // so rebuilding on every hit replaces the bonus instead of piling it up.
            removeModifier(armorAttr, armorUuid);
            armorAttr.m_22125_(new AttributeModifier(armorUuid, "equipment_armor_" + slotName, armorBonus, AttributeModifier.Operation.ADDITION));
        }

        if (toughnessAttr != null)
        {
            removeModifier(toughnessAttr, toughnessUuid);
            toughnessAttr.m_22125_(new AttributeModifier(toughnessUuid, "equipment_toughness_" + slotName, toughnessBonus, AttributeModifier.Operation.ADDITION));
        }

        if (maxHpAttr != null)
        {
            removeModifier(maxHpAttr, hpUuid);
            // Unlike armor and toughness, which get a modifier even at zero, a zero hpBonus (no
            // bonus slots, or level 0) leaves no modifier under hpUuid.
            if (hpBonus > 0)
            {
                maxHpAttr.m_22125_(new AttributeModifier(hpUuid, "equipment_hp_" + slotName, hpBonus, AttributeModifier.Operation.ADDITION));
            }
        }

        if (knockbackAttr != null)
        {
            removeModifier(knockbackAttr, kbUuid);
            if (kbBonus > 0)
            {
                knockbackAttr.m_22125_(new AttributeModifier(kbUuid, "equipment_kb_" + slotName, kbBonus, AttributeModifier.Operation.ADDITION));
            }
        }

        // Stored even when zero, so values from an earlier rarity or level are cleared;
        // EquipmentTooltipHandler reads them back for display.
        cap.setBonusMaxHp(hpBonus);
        cap.setBonusKnockbackRes(kbBonus);

        EquipmentAffixHandler.applyAffixAttributes(player, stack);
    }

    /**
     * Looks up the modifier by UUID and calls m_22130_ only when the lookup returns non-null, so a
     * slot that never had one is harmless.
     */
    private static void removeModifier(AttributeInstance attr, UUID uuid)
    {
        AttributeModifier modifier = attr.m_22111_(uuid);
        if (modifier != null)
        {
            attr.m_22130_(modifier);
        }
    }
}
