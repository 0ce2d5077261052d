// Stand-in for net.minecraft.world.item.BowItem (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    /** use: starts drawing when the player carries an arrow. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.m_21120_(hand);
        if (findArrows(player).m_41619_()) {
            return InteractionResultHolder.m_19100_(bow);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(bow);
    }

    /** releaseUsing: posts ArrowLooseEvent, then shoots an arrow owned by the player where it looks. */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) {
            return;
        }
        ItemStack ammo = findArrows(player);
        ArrowLooseEvent event = new ArrowLooseEvent(player, stack, level, m_8105_(stack) - timeLeft, !ammo.m_41619_());
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        int charge = event.getCharge();
        if (charge < 0 || ammo.m_41619_()) {
            return;
        }
        float power = m_40661_(charge);
        if (power < 0.1F) {
            return;
        }
        if (level instanceof ServerLevel serverLevel) {
            Arrow arrow = new Arrow(level, player);
            // No critical flag at full power and no Power, Punch or Flame effects, all of which
            // Minecraft's bow adds.
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
            serverLevel.m_7967_(arrow);
            EquipmentSlot slot = stack == player.m_21206_() ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND;
            stack.m_41622_(1, player, p -> p.m_21166_(slot));
        }
        // Always shrinks the ammo; Minecraft's bow spares it for creative players and Infinity.
        ammo.m_41774_(1);
    }

    /** getPowerForTime: how far the bow is drawn after the given ticks, 0 to 1. */
    public static float m_40661_(int charge) {
        float f = charge / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    /**
     * Only Items.f_42412_ counts as ammo; Minecraft's bow accepts any arrow its projectile
     * predicate allows, spectral and tipped included.
     */
    private static ItemStack findArrows(Player player) {
        if (player.m_21206_().m_150930_(Items.f_42412_)) {
            return player.m_21206_();
        }
        if (player.m_21205_().m_150930_(Items.f_42412_)) {
            return player.m_21205_();
        }
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_150930_(Items.f_42412_)) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }
}
