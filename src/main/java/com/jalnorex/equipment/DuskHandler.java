/*
 * Lets a player switch a Dusk state on and off when any worn armor piece has the DUSK affix. The
 * state lives per Player object in a WeakHashMap. Turning it on adds an attack modifier tied to a
 * fixed id, and turning it off removes it. While it is on, each server-side end-of-tick drains
 * health every 20 ticks; the drain reads only the stored state, not the armor.
 */
package com.jalnorex.equipment;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class DuskHandler {

    /**
     * Weak keys let an entry go with its Player object; a missing entry reads as off.
     */
    private static final Map<Player, Boolean> duskActive = new WeakHashMap<>();

    /**
     * Name-based, so the same string yields the same id on every run and the modifier can be found
     * for removal.
     */
    private static final UUID DUSK_DAMAGE_UUID = UUID.nameUUIDFromBytes("dusk:damage".getBytes(StandardCharsets.UTF_8));

    public static boolean isDuskActive(Player player) {
        return Boolean.TRUE.equals(duskActive.get(player));
    }

    public static void toggleDusk(Player player) {
        boolean hasDusk = false;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Only armor-type slots are checked, and |= means one matching piece is enough.
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                ItemStack stack = player.m_6844_(slot);
                if (!stack.m_41619_()) {
                    hasDusk |= stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                            .map(cap -> cap.hasAffix(EquipmentAffix.DUSK))
                            .orElse(false);
                }
            }
        }

        if (!hasDusk) {
            player.m_5661_(
                Component.m_237113_("装备中没有黄昏词条！").m_130940_(ChatFormatting.RED), true);
            return;
        }

        boolean current = isDuskActive(player);
        // The affix check comes first, so without the affix the stored state is left unchanged
        // either way.
        duskActive.put(player, !current);
        if (!current) {
            player.m_5661_(
                Component.m_237113_("黄昏之力已激活！").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD),
                true);
            applyDuskAttributes(player);
        } else {
            player.m_5661_(
                Component.m_237113_("黄昏之力已关闭。").m_130940_(ChatFormatting.GRAY), true);
            removeDuskAttributes(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        if (!isDuskActive(player)) return;

        // 每秒扣除10%最大生命值，最低保留1点
        if (player.f_19797_ % 20 == 0) {
            float currentHp = player.m_21223_();
            float maxHp = player.m_21233_();
            float drain = maxHp * 0.10f;
            float newHp = Math.max(currentHp - drain, 1.0f);
            player.m_21153_(newHp);
        }
    }

    private static void applyDuskAttributes(Player player) {
        AttributeInstance damageAttr = player.m_21051_(Attributes.f_22281_);
        if (damageAttr != null) {
            // Removing first leaves at most one Dusk modifier, even if activation runs twice.
            removeModifier(damageAttr, DUSK_DAMAGE_UUID);
            // The bonus uses the base value at activation time. A base of 1 adds 3, for a base
            // part of 4. Later base changes are not reflected until Dusk is toggled again. It is
            // transient, as the on state is: neither outlives this player object.
            double base = damageAttr.m_22115_();
            damageAttr.m_22118_(new AttributeModifier(DUSK_DAMAGE_UUID, "dusk_damage_boost", base * 3.0, AttributeModifier.Operation.ADDITION));
        }
    }

    private static void removeDuskAttributes(Player player) {
        AttributeInstance damageAttr = player.m_21051_(Attributes.f_22281_);
        if (damageAttr != null) {
            removeModifier(damageAttr, DUSK_DAMAGE_UUID);
        }
    }

    /**
     * Looks the modifier up by id and removes it only if present, so a missing modifier is a
     * no-op.
     */
    private static void removeModifier(AttributeInstance attr, UUID uuid) {
        AttributeModifier modifier = attr.m_22111_(uuid);
        if (modifier != null) {
            attr.m_22130_(modifier);
        }
    }
}
