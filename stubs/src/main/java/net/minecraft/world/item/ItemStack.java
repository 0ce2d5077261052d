// Stand-in for net.minecraft.world.item.ItemStack (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack extends CapabilityProvider<ItemStack> {
    private static final String TAG_DAMAGE = "Damage";
    private static final String TAG_DISPLAY = "display";
    private static final String TAG_NAME = "Name";

    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack();

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    private ItemStack() {
        super(ItemStack.class);
        this.item = null;
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item, count, null);
    }

    /** Stack whose capabilities, once attached, read capNbt (as saved under "ForgeCaps"). */
    public ItemStack(ItemLike item, int count, @Nullable CompoundTag capNbt) {
        this(item == null ? null : item.m_5456_(), count, null, capNbt);
    }

    private ItemStack(@Nullable Item item, int count, @Nullable CompoundTag tag, @Nullable CompoundTag capNbt) {
        super(ItemStack.class);
        this.item = item;
        this.count = count;
        this.tag = tag;
        if (!m_41619_()) {
            gatherCapabilities();
            if (capNbt != null) {
                deserializeCaps(capNbt);
            }
            if (m_41763_()) {
                m_41721_(m_41773_());
            }
        }
    }

    /** of: loads a stack written by m_41739_; EMPTY when the id is unknown. */
    public static ItemStack m_41712_(CompoundTag nbt) {
        Item air = Items.f_41852_; // the vanilla items are registered once Items is loaded
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.m_128461_("id")));
        if (item == null || item == air) {
            return f_41583_;
        }
        CompoundTag tag = nbt.m_128441_("tag") ? nbt.m_128469_("tag").m_6426_() : null;
        CompoundTag caps = nbt.m_128441_("ForgeCaps") ? nbt.m_128469_("ForgeCaps") : null;
        return new ItemStack(item, nbt.m_128445_("Count"), tag, caps);
    }

    /** save: keys "id", "Count", "tag" and "ForgeCaps". */
    public CompoundTag m_41739_(CompoundTag nbt) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(m_41720_());
        nbt.m_128359_("id", key == null ? "minecraft:air" : key.toString());
        nbt.m_128344_("Count", (byte) count);
        if (tag != null) {
            nbt.m_128365_("tag", tag.m_6426_());
        }
        CompoundTag caps = m_41619_() ? null : serializeCaps();
        if (caps != null && !caps.m_128431_().isEmpty()) {
            nbt.m_128365_("ForgeCaps", caps);
        }
        return nbt;
    }

    /** getItem: AIR for an empty stack. */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    /** is(item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** grow */
    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    /** shrink */
    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    /** getMaxStackSize: the item's stack-sensitive value. */
    public int m_41741_() {
        return m_41720_().getMaxStackSize(this);
    }

    /** getTag, null when none */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** getMaxDamage */
    public int m_41776_() {
        return m_41720_().m_41462_();
    }

    /** isDamageableItem */
    public boolean m_41763_() {
        // An "Unbreakable" flag in the tag is not checked in this stub; the game treats such
        // stacks as not damageable.
        return !m_41619_() && m_41776_() > 0;
    }

    /** getDamageValue: "Damage" in the tag, 0 when absent. */
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_(TAG_DAMAGE);
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        m_41784_().m_128405_(TAG_DAMAGE, Math.max(0, damage));
    }

    /** hurtAndBreak: on the server, wears a damageable stack; at max damage it shrinks by one and calls onBroken. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Creative players and the Unbreaking enchantment change nothing here, unlike the game,
        // which skips wear for players in creative mode and lets Unbreaking cancel part of the
        // damage; no break statistic is awarded either.
        if (entity.m_9236_().m_5776_() || !m_41763_() || amount <= 0) {
            return;
        }
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    /** getHoverName: the custom name kept as plain text under display.Name, else the item's name for this stack. */
    public Component m_41786_() {
        if (tag != null && tag.m_128441_(TAG_DISPLAY)) {
            CompoundTag display = tag.m_128469_(TAG_DISPLAY);
            if (display.m_128441_(TAG_NAME)) {
                // The stored string becomes the name literally in this stub; the game parses
                // display.Name as a JSON text component.
                return Component.m_237113_(display.m_128461_(TAG_NAME));
            }
        }
        return m_41720_().m_7626_(this);
    }

    /** getTooltipLines: name line, the item's own lines, then ItemTooltipEvent. */
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // Custom names are not made italic here, and no enchantment, attribute, durability or id
        // lines are added, unlike the game's tooltip.
        lines.add(Component.m_237119_().m_7220_(m_41786_()).m_130940_(m_41720_().m_41460_(this).f_43022_));
        // Always passes a null level; the game passes the player's level when a player is given.
        m_41720_().m_7373_(this, null, lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    /** getAttributeModifiers: the item's defaults for the slot, as changed by ItemAttributeModifierEvent. */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        // Modifiers saved in the tag's "AttributeModifiers" list are ignored in this stub; the
        // game uses them in place of the item's defaults.
        ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(this, slot, m_41720_().m_7167_(slot));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers();
    }

    /** copy: item, count, tag and the capabilities' data. */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        return new ItemStack(item, count, tag == null ? null : tag.m_6426_(), serializeCaps());
    }

    /** use */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /** interactLivingEntity */
    public InteractionResult m_41647_(Player player, LivingEntity target, InteractionHand hand) {
        return m_41720_().m_6880_(this, player, target, hand);
    }

    /** inventoryTick */
    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_()) {
            item.m_6883_(this, level, entity, slot, selected);
        }
    }

    /** getUseDuration */
    public int m_41779_() {
        return m_41720_().m_8105_(this);
    }

    /** releaseUsing */
    public void m_41674_(Level level, LivingEntity entity, int timeLeft) {
        m_41720_().m_5551_(this, level, entity, timeLeft);
    }

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_());
    }

    /** isSameItemSameTags: same item, equal tags and equal capability data. */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) {
            return false;
        }
        if (a.m_41619_() && b.m_41619_()) {
            return true;
        }
        return Objects.equals(a.tag, b.tag) && Objects.equals(a.serializeCaps(), b.serializeCaps());
    }

    /** matches: same item, count, tag and capability data. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) {
            return true;
        }
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
