/*
 * Runs a toggled stance, on the server, for a player whose main-hand item has the TRUE_WAR affix
 * in its weapon-level capability. Right-clicking flips the stance; while it is on, every 20 ticks
 * the player loses a tenth of maxHp (never below 1), and an attack-damage modifier under one fixed
 * UUID is reset to that same amount. The flag lives only in the weak map. The tick handler turns
 * the stance off when the affixed item leaves the main hand or the player is at 1 or less.
 */
package com.jalnorex.event;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class TrueWarHandler {

    /**
     * WeakHashMap keys on the Player object itself, so the entry goes away once that object is no
     * longer referenced. A missing entry reads as inactive. The attack modifier is transient for
     * the same reason: it is never saved, so a player who logs back in has neither.
     */
    private static final Map<Player, Boolean> trueWarActive = new WeakHashMap<>();
    /**
     * Built from a fixed name, so the UUID is the same on every run and for every player;
     * removeModifier relies on this to find and replace the one modifier this handler adds.
     */
    private static final UUID ATTACK_UUID = UUID.nameUUIDFromBytes("truewar:attack".getBytes(StandardCharsets.UTF_8));

    public static boolean isTrueWarActive(Player player) {
        // A missing entry returns null, which is not TRUE, so a player who was never toggled reads
        // as inactive without a default.
        return Boolean.TRUE.equals(trueWarActive.get(player));
    }

    private static boolean hasTrueWarWeapon(Player player) {
        // Only the main hand counts, so the affix on an off-hand item does nothing here. An item
        // without the capability falls through to orElse(false).
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) return false;
        return stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
            .map(cap -> cap.getAffixes().containsKey(WeaponAffix.TRUE_WAR))
            .orElse(false);
    }

    private static void toggleTrueWar(Player player) {
        // Without the affixed weapon a click does nothing at all, not even turn the stance off;
        // the tick handler covers that case.
        if (!hasTrueWarWeapon(player)) return;
        // The flag is flipped first, then the old value picks the branch: inactive to active
        // applies the modifier, active to inactive removes it.
        boolean current = isTrueWarActive(player);
        trueWarActive.put(player, !current);
        if (!current) {
            player.m_5661_(Component.m_237113_("真武之躯已激活！每秒消耗生命提升攻击力")
                    .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD), true);
            applyTrueWarAttributes(player);
        } else {
            player.m_5661_(Component.m_237113_("真武之躯已关闭。")
                    .m_130940_(ChatFormatting.GRAY), true);
            removeTrueWarAttributes(player);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // State changes only on the server side, so the flag and the modifier are not flipped by
        // the client copy as well.
        if (event.getLevel().m_5776_()) return;
        // Only main-hand events toggle, so a click that raises the event for both hands flips the
        // flag once, not back again.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        toggleTrueWar(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // END phase only, so this runs once per tick. The side check keeps the drain off the
        // client.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;
        Player player = event.player;
        if (!isTrueWarActive(player)) return;

        // This is checked every tick, not every 20, so switching away from the affixed item ends
        // the stance and its bonus on the next tick.
        if (!hasTrueWarWeapon(player)) {
            trueWarActive.put(player, false);
            removeTrueWarAttributes(player);
            player.m_5661_(Component.m_237113_("真武之躯已关闭（未持有真武武器）。")
                    .m_130940_(ChatFormatting.GRAY), true);
            return;
        }

        // This runs when f_19797_ is a multiple of 20, which the activation message calls once per
        // second. The stance can start at any point in that cycle, so the first drain comes 1 to
        // 20 ticks after it.
        if (player.f_19797_ % 20 == 0) {
            // This is checked before draining. A player clamped to 1 by an earlier drain lands
            // here at the next interval, so the stance switches itself off instead of holding at
            // 1.
            if (player.m_21223_() <= 1.0f) {
                player.m_5661_(Component.m_237113_("生命过低，真武之躯自动关闭！")
                        .m_130940_(ChatFormatting.RED), true);
                trueWarActive.put(player, false);
                removeTrueWarAttributes(player);
                return;
            }
            float maxHp = player.m_21233_();
            float drain = maxHp * 0.10f;
            // Example: maxHp 20 gives a drain of 2. 10 becomes 8, while 2.5 would become 0.5 and
            // is clamped to 1, so the drain alone never goes below 1.
            float newHp = Math.max(player.m_21223_() - drain, 1.0f);
            player.m_21153_(newHp);
            var damageAttr = player.m_21051_(Attributes.f_22281_);
            if (damageAttr != null) {
                // Removed and re-added at each interval so the bonus follows the current maxHp.
                // The amount equals the drain, 2 in the example above, added flat.
                removeModifier(damageAttr, ATTACK_UUID);
                damageAttr.m_22118_(new AttributeModifier(ATTACK_UUID, "truewar_attack", drain, AttributeModifier.Operation.ADDITION));
            }
        }
    }

    /**
     * Called on activation so the bonus starts at once instead of at the first drain; it uses the
     * same formula that the tick handler reapplies.
     */
    private static void applyTrueWarAttributes(Player player) {
        var damageAttr = player.m_21051_(Attributes.f_22281_);
        if (damageAttr != null) {
            removeModifier(damageAttr, ATTACK_UUID);
            damageAttr.m_22118_(new AttributeModifier(ATTACK_UUID, "truewar_attack", player.m_21233_() * 0.10f, AttributeModifier.Operation.ADDITION));
        }
    }

    private static void removeTrueWarAttributes(Player player) {
        var damageAttr = player.m_21051_(Attributes.f_22281_);
        if (damageAttr != null) {
            removeModifier(damageAttr, ATTACK_UUID);
        }
    }

    /**
     * Looks the modifier up by UUID and removes it only if it is present, so calling this when
     * nothing was added does nothing.
     */
    private static void removeModifier(AttributeInstance attr, UUID uuid) {
        var modifier = attr.m_22111_(uuid);
        if (modifier != null) {
            attr.m_22130_(modifier);
        }
    }
}
