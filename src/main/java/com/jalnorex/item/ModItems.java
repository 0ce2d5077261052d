/*
 * Builds the item register under weaponlevel and adds each item as a RegistryObject whose supplier
 * runs only when registration fires, so none of these fields can be read with get() before then.
 * The two table entries are BlockItems whose suppliers call get() on ModBlocks, so the block
 * register must have run before the item register. The four experience bags share
 * ExperienceBagItem and differ only by the amount given to its constructor.
 */
package com.jalnorex.item;

import com.jalnorex.block.ModBlocks;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every item of the mod, registered under its constant's name in lower case.
 */
public class ModItems {
    /**
     * A DeferredRegister adds its entries only after it has been attached to the mod event bus.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "weaponlevel");

    public static final RegistryObject<Item> FORGING_STONE = ITEMS.register("forging_stone", ForgingStoneItem::new);
    public static final RegistryObject<Item> DIVINE_FIRE = ITEMS.register("divine_fire", DivineFireItem::new);
    public static final RegistryObject<Item> DIVINE_IRON = ITEMS.register("divine_iron", DivineIronItem::new);
    /**
     * The id recast_stone and the class RecastingStoneItem differ; saved stacks refer to the id,
     * so the id is the name that has to stay fixed.
     */
    public static final RegistryObject<Item> RECAST_STONE = ITEMS.register("recast_stone", RecastingStoneItem::new);
    /**
     * A plain new Item.Properties(), so both table block items take every default setting.
     */
    public static final RegistryObject<Item> RECASTING_TABLE = ITEMS.register("recasting_table",
            () -> new BlockItem(ModBlocks.RECASTING_TABLE.get(), new Item.Properties()));
    public static final RegistryObject<Item> ENHANCEMENT_TABLE = ITEMS.register("enhancement_table",
            () -> new BlockItem(ModBlocks.ENHANCEMENT_TABLE.get(), new Item.Properties()));
    // The amounts are the ones AnvilEventHandler feeds for each bag.
    public static final RegistryObject<Item> XP_BAG_SMALL = ITEMS.register("xp_bag_small", () -> new ExperienceBagItem(100));
    public static final RegistryObject<Item> XP_BAG_MEDIUM = ITEMS.register("xp_bag_medium", () -> new ExperienceBagItem(500));
    public static final RegistryObject<Item> XP_BAG_LARGE = ITEMS.register("xp_bag_large", () -> new ExperienceBagItem(2000));
    public static final RegistryObject<Item> XP_BAG_HUGE = ITEMS.register("xp_bag_huge", () -> new ExperienceBagItem(10000));
    public static final RegistryObject<Item> VOID_PEARL = ITEMS.register("void_pearl", VoidPearlItem::new);
    public static final RegistryObject<Item> ICE_STONE = ITEMS.register("ice_stone", IceStoneItem::new);
    public static final RegistryObject<Item> FIRE_STONE = ITEMS.register("fire_stone", FireStoneItem::new);
    public static final RegistryObject<Item> CREATIVE_CATALYST = ITEMS.register("creative_catalyst", CreativeCatalystItem::new);
    public static final RegistryObject<Item> MALICIOUS_CRYSTAL = ITEMS.register("malicious_crystal", MaliciousCrystalItem::new);
    public static final RegistryObject<Item> STAR_OF_ASCENSION = ITEMS.register("star_of_ascension", StarOfAscensionItem::new);
    public static final RegistryObject<Item> AFFIX_ORB = ITEMS.register("affix_orb", AffixOrbItem::new);
    public static final RegistryObject<Item> HEART_OF_EARTH = ITEMS.register("heart_of_earth", HeartOfEarthItem::new);
    public static final RegistryObject<Item> EYE_OF_DUSK = ITEMS.register("eye_of_dusk", EyeOfDuskItem::new);
    public static final RegistryObject<Item> IMPACT_STONE = ITEMS.register("impact_stone", ImpactStoneItem::new);
    public static final RegistryObject<Item> AFFIX_ENHANCEMENT_STONE = ITEMS.register("affix_enhancement_stone", AffixEnhancementStoneItem::new);
    /**
     * This makes twenty-two registrations in all, the count BootTest asserts for weaponlevel
     * items; adding or removing one here changes that test.
     */
    public static final RegistryObject<Item> SACRED_ORB = ITEMS.register("sacred_orb", SacredOrbItem::new);
}
