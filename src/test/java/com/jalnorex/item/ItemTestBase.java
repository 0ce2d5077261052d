/*
 * Shared fixture for the item tests: each subclass instance gets its own TestWorld. The helpers
 * build stacks, put them in the player's hands, use one of them, and fetch a stack's weapon or
 * equipment capability.
 */
package com.jalnorex.item;

import com.jalnorex.TestWorld;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelCapability;
import com.jalnorex.quality.WeaponQuality;

import java.util.function.Supplier;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** A booted world with the player's hands, as the item tests of this package use them. */
abstract class ItemTestBase {
    /**
     * The shared empty stack, used to leave the other hand empty.
     */
    static final ItemStack EMPTY = ItemStack.f_41583_;
    final TestWorld world = new TestWorld();

    /** Holds item in one hand and other in the other, then right-clicks item as the game does. */
    void use(ItemStack item, ItemStack other, InteractionHand hand) {
        // The other stack always goes to the opposite hand, so a test can use its item from either
        // hand while the target still lands in the remaining hand.
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        world.player.m_21008_(hand, item);
        world.player.m_21008_(otherHand, other);
        // Both hands are filled before the call, so the item's handler finds the target already in
        // place.
        world.player.f_8941_.m_6261_(world.player, world.level, item, hand);
    }

    void use(ItemStack item, ItemStack other) {
        use(item, other, InteractionHand.MAIN_HAND);
    }

    static ItemStack of(Supplier<Item> item, int count) {
        return new ItemStack(item.get(), count);
    }

    static ItemStack of(Supplier<Item> item) {
        return of(item, 1);
    }

    static WeaponLevelCapability weapon(ItemStack stack) {
        // Returns null instead of throwing when the stack has no weapon capability, so a test then
        // fails at its first call on the result.
        return stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).orElse(null);
    }

    static EquipmentLevelCapability armour(ItemStack stack) {
        return stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).orElse(null);
    }

    /** A diamond sword of the given quality and level. */
    static ItemStack sword(WeaponQuality quality, int level) {
        // Quality is set before level, and both are set through this stack's own capability, which
        // the tests read back later.
        ItemStack stack = new ItemStack(Items.f_42388_);
        weapon(stack).setQuality(quality);
        weapon(stack).setLevel(level);
        return stack;
    }
}
