// Stand-in for net.minecraft.world.entity.player.Player (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class Player extends LivingEntity {
    public AbstractContainerMenu f_36096_;
    /** experienceLevel */
    public int f_36078_;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final String name;
    private final List<Component> messages = new ArrayList<>();
    private final List<Component> actionBarMessages = new ArrayList<>();
    private int abilityUpdates;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        // As on an offline server, the profile's UUID follows from the name, so a respawned player keeps it.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    /** onUpdateAbilities: would sync the abilities to the client; the stand-in counts the calls. */
    public void m_6885_() {
        abilityUpdates++;
    }

    /** How many times m_6885_ was called (stand-in record). */
    public int getAbilityUpdateCount() {
        return abilityUpdates;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    // ---- messages ----

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
        if (actionBar) actionBarMessages.add(message);
    }

    @Override
    public void m_213846_(Component message) {
        messages.add(message);
    }

    /** Every message shown to the player (chat and action bar), in order (stand-in record). */
    public List<Component> getMessages() {
        return messages;
    }

    /** The messages of getMessages() that were shown on the action bar (stand-in record). */
    public List<Component> getActionBarMessages() {
        return actionBarMessages;
    }

    // ---- equipment ----

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
        detectEquipmentUpdates();
    }

    // ---- menus ----

    public void m_6915_() {
        if (f_36096_ != null) {
            f_36096_.m_6877_(this);
            // Clears the menu to null, unlike Minecraft, which sets it back to the player's own
            // inventory menu.
            f_36096_ = null;
        }
    }

    // ---- actions ----

    /** attack: AttackEntityEvent, CriticalHitEvent, then hurts the target for the attack-damage attribute. */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        float damage = (float) m_21133_(Attributes.f_22281_);
        // Checks only falling, airborne and a living target, unlike Minecraft, which also needs a
        // charged attack and no climbing, water, blindness, riding or sprinting.
        boolean vanillaCrit = f_19789_ > 0.0f && !m_20096_() && target instanceof LivingEntity;
        CriticalHitEvent crit = new CriticalHitEvent(this, target, vanillaCrit ? 1.5f : 1.0f, vanillaCrit);
        MinecraftForge.EVENT_BUS.post(crit);
        Event.Result result = crit.getResult();
        if (result == Event.Result.ALLOW || (result == Event.Result.DEFAULT && vanillaCrit)) {
            damage *= crit.getDamageModifier();
        }
        // Hurts for this damage only, unlike Minecraft, which also scales by attack cooldown and
        // adds enchantment damage, knockback and sweeps.
        target.m_6469_(m_9236_().m_269111_().m_269075_(this), damage);
    }

    /** drop: throws the stack out as an item entity in front of the player; null for an empty stack. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        // Ignores includeThrowerName and posts no ItemTossEvent, unlike Forge, and sets no pickup
        // delay, thrower or throw velocity.
        if (stack.m_41619_()) return null;
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(entity);
        return entity;
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        inventory.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
