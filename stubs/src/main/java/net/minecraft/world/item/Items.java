// Stand-in for net.minecraft.world.item.Items (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only a few of the game's items, and several are plain Items here: the arrow, beef, rotten
 * flesh, the enchanted golden apple and the heads have no arrow, food or placing behavior, and the
 * netherite items are not fire resistant, unlike the game. The sword, axe and trident constructors
 * here take the final main-hand modifier amounts, where the game's constructors take a tier and a
 * base damage.
 */
public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new BlockItem(Blocks.f_50016_, new Item.Properties()));
    /** DIRT */
    public static final Item f_41829_ = register("dirt", new BlockItem(Blocks.f_50493_, new Item.Properties()));

    /** IRON_SWORD */
    public static final Item f_42383_ = register("iron_sword", new SwordItem(5.0D, -2.4D, new Item.Properties().m_41503_(250)));
    /** DIAMOND_SWORD */
    public static final Item f_42388_ = register("diamond_sword", new SwordItem(6.0D, -2.4D, new Item.Properties().m_41503_(1561)));
    /** DIAMOND_AXE */
    public static final Item f_42391_ = register("diamond_axe", new AxeItem(8.0D, -3.0D, new Item.Properties().m_41503_(1561)));
    /** BOW */
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    /** ARROW */
    public static final Item f_42412_ = register("arrow", new Item(new Item.Properties()));
    /** CROSSBOW */
    public static final Item f_42717_ = register("crossbow", new CrossbowItem(new Item.Properties().m_41503_(465)));
    /** TRIDENT */
    public static final Item f_42713_ = register("trident", new TridentItem(new Item.Properties().m_41503_(250).m_41497_(Rarity.EPIC)));

    /** IRON_CHESTPLATE */
    public static final Item f_42465_ = register("iron_chestplate", new ArmorItem(EquipmentSlot.CHEST, 6, 0.0F, new Item.Properties().m_41503_(240)));
    /** DIAMOND_HELMET */
    public static final Item f_42472_ = register("diamond_helmet", new ArmorItem(EquipmentSlot.HEAD, 3, 2.0F, new Item.Properties().m_41503_(363)));
    /** DIAMOND_CHESTPLATE */
    public static final Item f_42473_ = register("diamond_chestplate", new ArmorItem(EquipmentSlot.CHEST, 8, 2.0F, new Item.Properties().m_41503_(528)));
    /** DIAMOND_LEGGINGS */
    public static final Item f_42474_ = register("diamond_leggings", new ArmorItem(EquipmentSlot.LEGS, 6, 2.0F, new Item.Properties().m_41503_(495)));
    /** DIAMOND_BOOTS */
    public static final Item f_42475_ = register("diamond_boots", new ArmorItem(EquipmentSlot.FEET, 3, 2.0F, new Item.Properties().m_41503_(429)));

    /** DIAMOND */
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    /** IRON_INGOT */
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    /** GOLD_INGOT */
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties()));
    /** NETHERITE_INGOT */
    public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties()));
    /** NETHERITE_SCRAP */
    public static final Item f_42419_ = register("netherite_scrap", new Item(new Item.Properties()));
    /** ENCHANTED_GOLDEN_APPLE */
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    /** LEATHER */
    public static final Item f_42454_ = register("leather", new Item(new Item.Properties()));
    /** BONE */
    public static final Item f_42500_ = register("bone", new Item(new Item.Properties()));
    /** BEEF */
    public static final Item f_42579_ = register("beef", new Item(new Item.Properties()));
    /** ROTTEN_FLESH */
    public static final Item f_42583_ = register("rotten_flesh", new Item(new Item.Properties()));

    /** SKELETON_SKULL */
    public static final Item f_42678_ = register("skeleton_skull", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /** WITHER_SKELETON_SKULL */
    public static final Item f_42679_ = register("wither_skeleton_skull", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /** PLAYER_HEAD */
    public static final Item f_42680_ = register("player_head", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /** ZOMBIE_HEAD */
    public static final Item f_42681_ = register("zombie_head", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /** CREEPER_HEAD */
    public static final Item f_42682_ = register("creeper_head", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /** NETHER_STAR */
    public static final Item f_42686_ = register("nether_star", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /** TOTEM_OF_UNDYING */
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    private Items() {
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
