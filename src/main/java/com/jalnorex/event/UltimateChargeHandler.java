/*
 * Charges a bow that has the ULTIMATE_CHARGE effect through up to four stages while it is drawn,
 * and spends the stage reached on that player's next arrow hit. The server tick counts draw ticks
 * per player UUID in ChargeState, raising the stage at 40, 100, 160 and 220 ticks with a sound and
 * a particle ring. A release moves the stage into lastChargeStage and resets the count. The next
 * LivingHurtEvent from an arrow of that player takes the stage out, raises the damage by 15% per
 * stage and hurts living entities around the target with part of that extra.
 */
package com.jalnorex.event;

import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.effect.WeaponEffect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponlevel")
public class UltimateChargeHandler {
    
    /**
     * These are total tick counts: stage 1 comes after 40 ticks and each later stage 60 ticks
     * after the one before.
     */
    private static final int STAGE_1_TICKS = 40;
    private static final int STAGE_2_TICKS = 100;
    private static final int STAGE_3_TICKS = 160;
    private static final int STAGE_4_TICKS = 220;
    
    /**
     * Scaled by the stage, so stage 4 adds 60% of the hit's amount as this handler sees it.
     */
    private static final float DAMAGE_PER_STAGE = 0.15f;
    
    /**
     * Offsets run from -3 to 3 on x and z around the target: 48 cells once the centre is skipped.
     */
    private static final int AOE_RANGE = 3;
    
    /**
     * Keyed by UUID, with an entry created for each player seen by the server tick, whether or not
     * that player holds a bow.
     */
    private static final Map<UUID, ChargeState> chargeStates = new HashMap<>();
    
    /**
     * Holds the stage saved at release. The next arrow hit by that player, or the next release,
     * removes it, so each release boosts at most one hit.
     */
    private static final Map<UUID, Integer> lastChargeStage = new HashMap<>();
    
    /**
     * wasUsingBow records that the last tick was a charging draw, so the first tick after the draw
     * stops resets the state once.
     */
    private static class ChargeState {
        int chargeTicks = 0;
        int stage = 0;
        boolean wasUsingBow = false;
    }
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        
        if (!(player.m_9236_() instanceof ServerLevel sl)) return;
        
        ItemStack useItem = player.m_21211_();
        // Charging counts only ticks where m_21211_() is a BowItem and m_6117_() is true.
        boolean isUsingBow = useItem.m_41720_() instanceof BowItem && player.m_6117_();
        
        UUID uuid = player.m_20148_();
        ChargeState state = chargeStates.computeIfAbsent(uuid, k -> new ChargeState());
        
        if (isUsingBow) {
            boolean hasUltimateCharge = hasUltimateCharge(useItem);
            
            // A bow without the effect clears any stage and shows no ring, so switching bows
            // during a draw cannot carry a charge over.
            if (!hasUltimateCharge) {
                state.chargeTicks = 0;
                state.stage = 0;
                state.wasUsingBow = false;
                return;
            }
            
            // Goes up by one per END tick; the stage is worked out again from the total each time.
            state.chargeTicks++;
            
            int newStage = getStage(state.chargeTicks);
            
            // The sound plays only when the stage rises, from pitch 1.2 at stage 1 to 1.8 at stage
            // 4. Past 220 ticks the stage stays at 4 and no further sound plays.
            if (newStage > state.stage) {
                state.stage = newStage;
                
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5f, 1.0f + state.stage * 0.2f);
            }
            
            state.wasUsingBow = true;
            
            // Runs on every charging tick, stage 0 included, when the ring has 2 particles at
            // radius 1.5.
            spawnRingParticles(sl, player, state.stage);
            
        } else if (state.wasUsingBow) {
            // Runs on the first tick after a draw stops. After a release the count and stage are
            // already zero and only the flag changes; when a draw ends without onArrowLoose, this
            // is what drops the charge.
            state.chargeTicks = 0;
            state.stage = 0;
            state.wasUsingBow = false;
        }
    }
    
    @SubscribeEvent
    public static void onArrowLoose(ArrowLooseEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;
        
        UUID uuid = player.m_20148_();
        // Uses get, not computeIfAbsent, so a player the tick handler never saw has no charge.
        ChargeState state = chargeStates.get(uuid);
        // Each release ends what an earlier one left unused, such as a charged arrow that missed.
        lastChargeStage.remove(uuid);
        
        // A release under 40 ticks, or from a bow without the effect, stores nothing, so the next
        // arrow hit gets no bonus.
        if (state == null || state.stage == 0) return;
        
        lastChargeStage.put(uuid, state.stage);
        
        // Cleared here so a new draw counts from zero; wasUsingBow is left for the tick handler to
        // clear.
        state.chargeTicks = 0;
        state.stage = 0;
    }
    
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        
        // Only hits whose m_7640_() is an arrow go on; any other damage from the player leaves the
        // stored stage in place.
        if (!(event.getSource().m_7640_() instanceof AbstractArrow)) return;
        
        if (!(player.m_9236_() instanceof ServerLevel sl)) return;
        
        UUID uuid = player.m_20148_();
        // Removed before any AoE damage is dealt, so hurt events raised by that damage find no
        // stage and do not spread again.
        Integer chargeStage = lastChargeStage.remove(uuid);
        
        if (chargeStage == null || chargeStage <= 0) return;
        
        // Example: an amount of 10 at stage 3 gives 10 × 0.15 × 3 = 4.5, so the target takes 14.5.
        float extraDamage = event.getAmount() * DAMAGE_PER_STAGE * chargeStage;
        event.setAmount(event.getAmount() + extraDamage);
        
        spawnHitParticles(sl, event.getEntity(), chargeStage);
        
        for (int dx = -AOE_RANGE; dx <= AOE_RANGE; dx++) {
            for (int dz = -AOE_RANGE; dz <= AOE_RANGE; dz++) {
                // The centre cell is skipped, but the boxes of neighbouring cells reach over it;
                // the filter, not this skip, keeps the hit target out.
                if (dx == 0 && dz == 0) continue;
                
                double aoeX = event.getEntity().m_20185_() + dx;
                double aoeZ = event.getEntity().m_20189_() + dz;
                
                // Each box is 2 blocks across on x and z around its cell and runs from 1 below to
                // 3 above the target's y. Together the boxes span 4 blocks on either side of the
                // target.
                List<LivingEntity> aoeEntities = player.m_9236_().m_6443_(LivingEntity.class,
                        new AABB(aoeX - 1, event.getEntity().m_20186_() - 1, aoeZ - 1,
                                aoeX + 1, event.getEntity().m_20186_() + 3, aoeZ + 1),
                        e -> e != event.getEntity() && e != player);
                
                for (LivingEntity aoeTarget : aoeEntities) {
                    // Each entity caught takes 60% of the extra damage: 2.7 in the example above.
                    aoeTarget.m_6469_(player.m_9236_().m_269111_().m_269333_(player),
                            extraDamage * 0.6f);
                }
            }
        }
    }
    
    /**
     * Example: 130 ticks passes 100 but not 160, giving stage 2; anything under 40 gives 0.
     */
    private static int getStage(int ticks) {
        if (ticks >= STAGE_4_TICKS) return 4;
        if (ticks >= STAGE_3_TICKS) return 3;
        if (ticks >= STAGE_2_TICKS) return 2;
        if (ticks >= STAGE_1_TICKS) return 1;
        return 0;
    }
    
    /**
     * Reads the effects of the item being drawn; an item without the capability gives false.
     */
    private static boolean hasUltimateCharge(ItemStack bow) {
        return bow.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                .map(cap -> cap.getEffects().contains(WeaponEffect.ULTIMATE_CHARGE))
                .orElse(false);
    }
    
    private static void spawnRingParticles(ServerLevel sl, Player player, int stage) {
        // Stage 2 example: 6 particles 60 degrees apart on a radius of 2.1, at 0.1 above the
        // player's y.
        int particleCount = 2 + stage * 2;
        double radius = 1.5 + stage * 0.3;
        double y = player.m_20186_() + 0.1;
        
        float speed = 0.02f;
        
        for (int i = 0; i < particleCount; i++) {
            double angle = 2 * Math.PI / particleCount * i;
            double px = player.m_20185_() + Math.cos(angle) * radius;
            double pz = player.m_20189_() + Math.sin(angle) * radius;
            
            double vx = -Math.sin(angle) * speed;
            double vz = Math.cos(angle) * speed;
            
            ClientboundLevelParticlesPacket packet =
                    new ClientboundLevelParticlesPacket(ParticleTypes.f_123799_, false,
                            (float)px, (float)y, (float)pz,
                            (float)vx, 0.02f, (float)vz, 0f, 0);
            for (ServerPlayer p : sl.m_6907_()) {
                // Each packet goes only to players in this level within 64 of the charging player,
                // one packet per point on the ring.
                if (p.m_20270_(player) < 64) p.f_8906_.m_9829_(packet);
            }
        }
        
        // Stages 3 and 4 add a burst of 8 particles centred half a block above the player.
        if (stage >= 3) {
            ClientboundLevelParticlesPacket packet =
                    new ClientboundLevelParticlesPacket(ParticleTypes.f_123755_, false,
                            (float)player.m_20185_(), (float)(player.m_20186_() + 0.5), (float)player.m_20189_(),
                            0.5f, 0.1f, 0.5f, 0.01f, 8);
            for (ServerPlayer p : sl.m_6907_()) {
                if (p.m_20270_(player) < 64) p.f_8906_.m_9829_(packet);
            }
        }
    }
    
    private static void spawnHitParticles(ServerLevel sl, LivingEntity target, int stage) {
        // Stage 4 example: 60 particles with a spread of 3 on each axis.
        int count = 20 + stage * 10;
        float spread = 1.0f + stage * 0.5f;
        
        ClientboundLevelParticlesPacket packet =
                new ClientboundLevelParticlesPacket(ParticleTypes.f_123798_, false,
                        (float)target.m_20185_(), (float)(target.m_20186_() + target.m_20206_() * 0.5), (float)target.m_20189_(),
                        spread, spread, spread, 0.15f, count);
        for (ServerPlayer p : sl.m_6907_()) {
            if (p.m_20270_(target) < 64) p.f_8906_.m_9829_(packet);
        }
        
        // One extra particle at the same point, sent to the same nearby players.
        ClientboundLevelParticlesPacket flashPacket =
                new ClientboundLevelParticlesPacket(ParticleTypes.f_123747_, false,
                        (float)target.m_20185_(), (float)(target.m_20186_() + target.m_20206_() * 0.5), (float)target.m_20189_(),
                        0f, 0f, 0f, 0f, 1);
        for (ServerPlayer p : sl.m_6907_()) {
            if (p.m_20270_(target) < 64) p.f_8906_.m_9829_(flashPacket);
        }
    }
    
    /**
     * Reports only a draw in progress: a release resets the stage to 0 at once, and
     * lastChargeStage is not read here.
     */
    public static int getChargeStage(Player player) {
        ChargeState state = chargeStates.get(player.m_20148_());
        return state != null ? state.stage : 0;
    }
}
