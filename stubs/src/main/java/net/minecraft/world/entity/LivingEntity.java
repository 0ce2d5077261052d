// Stand-in for net.minecraft.world.entity.LivingEntity (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usingHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(type.getDefaultAttributes());
        this.health = m_21233_();
    }

    // ---- attributes and health ----

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = m_21051_(attribute);
        return instance == null ? 0.0 : instance.m_22135_();
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0f, Math.min(m_21233_(), health));
    }

    public boolean m_21224_() {
        return health <= 0.0f;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0f;
    }

    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        float heal = event.getAmount();
        if (heal > 0 && health > 0) m_21153_(health + heal);
    }

    /** addAdditionalSaveData: health and attributes. */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128365_("Attributes", attributes.m_22180_());
    }

    /** readAdditionalSaveData */
    @Override
    protected void m_7378_(CompoundTag tag) {
        attributes.m_22168_(tag.m_128437_("Attributes", 10));
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }

    // ---- damage and death ----

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No hurt cooldown: every call applies, whereas the game ignores a hit during
        // invulnerability frames unless it is larger; shields, Resistance and absorption are also
        // absent.
        if (m_9236_().m_5776_() || m_213877_() || m_21224_() || amount <= 0) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        amount = hurt.getAmount();
        if (amount <= 0) return false;
        // A flat 4% per armor point up to 20, with no toughness: 10 damage on 2 armor leaves 9.2
        // here, whereas the game counts max(armor/5, armor − damage/(2 + toughness/4)) points,
        // capped at 20, and leaves 9.84.
        double armor = Math.max(0.0, Math.min(20.0, m_21133_(Attributes.f_22284_)));
        amount *= (float) (1.0 - armor * 0.04);
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return false;
        amount = damage.getAmount();
        if (amount > 0) m_21153_(health - amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** die(source): LivingDeathEvent, then the type's drops through LivingDropsEvent; a mob is then removed. */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        List<ItemEntity> drops = new ArrayList<>();
        for (Item item : m_6095_().getDrops()) {
            drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), new ItemStack(item)));
        }
        // Looting is always 0, and recentlyHit only checks the killing blow, whereas the game
        // reads the killer's looting and counts any player hit in the last 100 ticks.
        boolean recentlyHit = source.m_7639_() instanceof Player;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, recentlyHit))) {
            for (ItemEntity drop : drops) m_9236_().m_7967_(drop);
        }
        // Removed at once, without the game's 20-tick death animation.
        if (!(this instanceof Player)) m_146870_();
    }

    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        Vec3 old = m_20184_();
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        m_20256_(new Vec3(old.f_82479_ / 2.0 - push.f_82479_,
                m_20096_() ? Math.min(0.4, old.f_82480_ / 2.0 + strength) : old.f_82480_,
                old.f_82481_ / 2.0 - push.f_82481_));
    }

    // ---- effects ----

    public boolean m_7292_(MobEffectInstance effect) {
        // No immunity check or MobEffectEvent, so undead take poison and regeneration here, and a
        // weaker but longer effect is dropped instead of being kept hidden as in the game.
        MobEffectInstance old = effects.get(effect.m_19544_());
        if (old == null || effect.m_19564_() > old.m_19564_()
                || (effect.m_19564_() == old.m_19564_() && effect.m_19557_() > old.m_19557_())) {
            effects.put(effect.m_19544_(), effect);
            return true;
        }
        return false;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_21219_() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    private void tickEffects() {
        for (MobEffectInstance effect : new ArrayList<>(effects.values())) {
            if (!effect.m_19552_(this, () -> {})) effects.remove(effect.m_19544_(), effect);
        }
    }

    // ---- equipment ----

    public abstract ItemStack m_6844_(EquipmentSlot slot);

    /** Stores the stack in the slot, then swaps attribute modifiers and posts LivingEquipmentChangeEvent. */
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** broadcastBreakEvent: the break animation and sound are client-side only, so the server stand-in shows nothing. */
    public void m_21166_(EquipmentSlot slot) {
    }

    protected void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack current = m_6844_(slot);
            if (ItemStack.m_41728_(current, last)) continue;
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, last, current));
            if (!last.m_41619_()) attributes.m_22161_(last.m_41638_(slot));
            if (!current.m_41619_()) attributes.m_22178_(current.m_41638_(slot));
            lastEquipment.put(slot, current.m_41777_());
        }
        if (health > m_21233_()) health = m_21233_();
    }

    // ---- using items ----

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        int duration = stack.m_41779_();
        if (duration <= 0) return;
        useItem = stack;
        useItemRemaining = duration;
        usingHand = hand;
    }

    public ItemStack m_21211_() {
        return useItem;
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public void m_5810_() {
        if (!useItem.m_41619_()) useItem.m_41674_(m_9236_(), this, useItemRemaining);
        m_5184_();
    }

    public void m_5184_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    private void updateUsingItem() {
        if (!m_6117_()) return;
        ItemStack inHand = m_21120_(usingHand);
        if (!ItemStack.m_41656_(inHand, useItem)) {
            m_5184_();
            return;
        }
        useItem = inHand;
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        // Running out only clears the use; the game then calls the item's finishUsingItem and puts
        // its result in the hand, so food is never eaten here.
        if (--useItemRemaining <= 0) m_5184_();
    }

    // ---- tick ----

    @Override
    public void m_8119_() {
        super.m_8119_();
        tickEffects();
        updateUsingItem();
        detectEquipmentUpdates();
    }
}
