/*
 * Checks the two items that raise a mob's rarity, each used by the test player on a target through
 * interactOn. assertRaised holds the rules for a successful raise: the new rarity, a level in its
 * range, the old affixes kept in order at the front, and that rarity's affix count added without
 * repeats. It also checks that health is rescaled and filled, the name rebuilt, the item used up
 * and a message sent. The second test checks that every refusal leaves both the stack and the mob
 * untouched.
 */
package com.jalnorex.monster;

import static com.jalnorex.monster.Monsters.base;
import static com.jalnorex.monster.Monsters.cap;
import static com.jalnorex.monster.Monsters.preset;
import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.item.ModItems;

import java.util.HashSet;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class MonsterRarityItemTest {
    private final TestWorld world = new TestWorld();

    private InteractionResult use(Item item, LivingEntity target) {
        // Each use puts a fresh stack of one in the hand, so the later checks on the held stack
        // always start from a count of 1.
        world.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        return world.player.f_8941_.interactOn(world.player, target, InteractionHand.MAIN_HAND);
    }

    /** Checks the mob went up to rarity with its old affixes first, that rarity's count added, stats and name renewed. */
    private void assertRaised(Zombie zombie, MonsterRarity rarity, List<MonsterAffix> old, String message) {
        MonsterLevelCapability cap = cap(zombie);
        int lv = cap.getLevel();
        float m = rarity.getRarityMultiplier();
        assertEquals(rarity, cap.getRarity());
        assertTrue(lv >= rarity.getMinLevel() && lv <= rarity.getMaxLevel());
        // The old affixes must form the start of the new list, in the same order.
        assertEquals(old, cap.getAffixes().subList(0, old.size()));
        // Counting distinct affixes makes a repeated roll fail this check: the total must be the
        // old size plus the new rarity's count.
        assertEquals(old.size() + rarity.getAffixCount(), new HashSet<>(cap.getAffixes()).size());
        // Health is recomputed for the new rarity as 20 × (1 + lv × 0.01 × m) × m. For example, m
        // = 2 at level 10 gives 20 × 1.2 × 2 = 48.
        assertEquals(20 * (1 + lv * 0.01 * m) * m, base(zombie, Attributes.f_22276_), 1e-3);
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
        // The name begins with the rarity tag, then the mob type and level, then at least one
        // affix tag.
        assertTrue(zombie.m_7770_().getString().startsWith("[" + rarity.getDisplayName() + "] Zombie Lv." + lv + " ["));
        assertTrue(world.player.m_21205_().m_41619_());
        // The message is the rebuilt name, then the item's own text, then "[rarity Lv.n]"; the
        // name is read after the raise.
        assertEquals(zombie.m_7770_().getString() + message + "[" + rarity.getDisplayName() + " Lv." + lv + "]", world.lastMessage());
    }

    @Test
    void crystalAndCatalystRaiseAMobOneRarity() {
        Zombie zombie = world.spawn(preset(new Zombie(world.level), MonsterRarity.NORMAL, 3, MonsterAffix.TOXIC), 1, 0, 0);

        assertEquals(InteractionResult.SUCCESS, use(ModItems.MALICIOUS_CRYSTAL.get(), zombie));
        assertRaised(zombie, MonsterRarity.ELITE, List.of(MonsterAffix.TOXIC), " 被恶意侵蚀，升为 ");

        // Copied, so the next raise is compared against the ELITE affix list rather than the live
        // one, which the raise itself changes.
        List<MonsterAffix> elite = List.copyOf(cap(zombie).getAffixes());
        assertEquals(InteractionResult.SUCCESS, use(ModItems.CREATIVE_CATALYST.get(), zombie));
        assertRaised(zombie, MonsterRarity.EPIC, elite, " 升级为 ");
    }

    @Test
    void bothItemsRefuseAPlayerAndAMythicMobAndAreKept() {
        ServerPlayer alex = world.spawn(new ServerPlayer(world.level, "Alex"), 1, 0, 0);
        Zombie mythic = world.spawn(preset(new Zombie(world.level), MonsterRarity.MYTHIC, 50, MonsterAffix.PIERCING), 1, 0, 0);
        double maxHealth = mythic.m_21233_();
        for (Item item : List.of(ModItems.MALICIOUS_CRYSTAL.get(), ModItems.CREATIVE_CATALYST.get())) {
            // On a player the item returns FAIL with its own message, and the held stack keeps its
            // single item.
            assertEquals(InteractionResult.FAIL, use(item, alex));
            assertEquals("无法对玩家使用！", world.lastMessage());
            assertEquals(1, world.player.m_21205_().m_41613_());

            // A MYTHIC mob is refused as already at the top. Its rarity, its single affix and its
            // max health all stay as they were.
            assertEquals(InteractionResult.FAIL, use(item, mythic));
            assertEquals(mythic.m_7770_().getString() + " 已是最高等级！", world.lastMessage());
            assertEquals(1, world.player.m_21205_().m_41613_());
            assertEquals(MonsterRarity.MYTHIC, cap(mythic).getRarity());
            assertEquals(List.of(MonsterAffix.PIERCING), cap(mythic).getAffixes());
            assertEquals(maxHealth, mythic.m_21233_());
        }
    }
}
