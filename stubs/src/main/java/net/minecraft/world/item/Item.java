// Stand-in for net.minecraft.world.item.Item (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    /** Fixed id of a held weapon's attack damage modifier. */
    protected static final UUID f_41374_ = UUID.nameUUIDFromBytes("standin:base_attack_damage".getBytes());
    /** Fixed id of a held weapon's attack speed modifier. */
    protected static final UUID f_41375_ = UUID.nameUUIDFromBytes("standin:base_attack_speed".getBytes());

    static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    private String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
    }

    /** byBlock: the block's item, AIR when it has none. */
    public static Item m_41439_(Block block) {
        Item item = BY_BLOCK.get(block);
        return item != null ? item : Items.f_41852_;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** getMaxStackSize from the properties */
    public int m_41459_() {
        return maxStackSize;
    }

    /** getMaxDamage: 0 when the item does not wear out */
    public int m_41462_() {
        return maxDamage;
    }

    /** getRarity */
    public Rarity m_41460_(ItemStack stack) {
        // The stack is ignored here, so enchanted stacks keep the base rarity; the game lifts
        // enchanted COMMON and UNCOMMON stacks to RARE and enchanted RARE stacks to EPIC.
        return rarity;
    }

    /** Forge's stack-sensitive max stack size. */
    public int getMaxStackSize(ItemStack stack) {
        return m_41459_();
    }

    /** getDescriptionId: item.<namespace>.<path> from the item's registry name. */
    public String m_5524_() {
        if (descriptionId == null) {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
            if (key == null) {
                return "item.unregistered";
            }
            // Slashes in the registry path are kept as they are in this stub; the game's
            // description id turns them into dots.
            descriptionId = "item." + key.m_135827_() + "." + key.m_135815_();
        }
        return descriptionId;
    }

    /** getDescription */
    public Component m_41466_() {
        return Component.m_237115_(m_5524_());
    }

    /** getName(stack) */
    public Component m_7626_(ItemStack stack) {
        return m_41466_();
    }

    /** isFoil: the stand-in has no enchantments, so no glint by default. */
    public boolean m_5812_(ItemStack stack) {
        // The game returns true here for enchanted stacks.
        return false;
    }

    /** use: right-click in the air */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // There is no food handling in this stub; the game starts eating here when the item is
        // edible and passes otherwise.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** interactLivingEntity */
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** getDefaultAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    /** getUseDuration */
    public int m_8105_(ItemStack stack) {
        return 0;
    }

    /** releaseUsing */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    /** onUseTick */
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks) {
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key != null ? key.m_135815_() : getClass().getSimpleName();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;

        /** stacksTo */
        public Properties m_41487_(int size) {
            this.maxStackSize = size;
            return this;
        }

        /** durability: sets the max damage; such items stack to 1 */
        public Properties m_41503_(int durability) {
            this.maxDamage = durability;
            this.maxStackSize = 1;
            return this;
        }

        /** rarity */
        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }
    }
}
