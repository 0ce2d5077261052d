/*
 * Boots the mod through a fresh TestWorld for each test and checks the wiring from outside. It
 * checks which ids each registry holds under weaponlevel and that all four packet types pass
 * through DuskNetwork.CHANNEL to their handlers. It also checks that a hurt handler reached two
 * ways still acts once.
 */
package com.jalnorex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelCapability;
import com.jalnorex.equipment.ToggleDuskPacket;
import com.jalnorex.equipment.DuskNetwork;
import com.jalnorex.item.OpenSacredOrbSelectPacket;
import com.jalnorex.item.SacredOrbSelectPacket;
import com.jalnorex.menu.SelectAffixPacket;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

import org.junit.jupiter.api.Test;

class BootTest {
    private final TestWorld world = new TestWorld();

    /**
     * Keeps the ids whose m_135827_ is weaponlevel and collects their m_135815_ strings, so the
     * sets below compare against plain names.
     */
    private static Set<String> ids(IForgeRegistry<?> registry) {
        return registry.getKeys().stream().filter(id -> id.m_135827_().equals("weaponlevel"))
                .map(ResourceLocation::m_135815_).collect(Collectors.toSet());
    }

    @Test
    void bootRegistersEverythingUnderWeaponlevel() {
        // 22 is the number of registrations in ModItems; containsAll spot-checks a plain item, a
        // bag, the last entry and a block item.
        assertEquals(22, ids(ForgeRegistries.ITEMS).size());
        assertTrue(ids(ForgeRegistries.ITEMS).containsAll(List.of("forging_stone", "xp_bag_huge", "sacred_orb", "recasting_table")));
        assertEquals(Set.of("recasting_table", "enhancement_table"), ids(ForgeRegistries.BLOCKS));
        assertEquals(Set.of("recasting_table", "enhancement_table"), ids(ForgeRegistries.MENU_TYPES));
        // Exactly one entry, weaponlevel, is expected in the registry keyed by
        // Registries.f_279569_.
        assertEquals(Set.of("weaponlevel"), ids(RegistryManager.ACTIVE.getRegistry(Registries.f_279569_)));
        assertEquals(Set.of("mod_chest_loot"),
                ids(RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)));
    }

    @Test
    void theFourPacketsGoThroughTheChannel() {
        Minecraft.m_91087_().f_91074_ = world.player;
        DuskNetwork.CHANNEL.sendToServer(new ToggleDuskPacket());
        // The player wears nothing here, so this message is the server's reply to a toggle with
        // nothing to toggle; it shows the packet reached DuskHandler with world.player as sender.
        assertEquals("装备中没有黄昏词条！", world.player.getMessages().get(0).getString());
        // These two assert only that delivery does not throw; with no SelectableAffixMenu open,
        // SelectAffixPacket's handler does nothing.
        DuskNetwork.CHANNEL.sendToServer(new SelectAffixPacket(0));
        DuskNetwork.CHANNEL.sendToServer(new SacredOrbSelectPacket("weapon", "NOPE"));
        DuskNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> world.player), new OpenSacredOrbSelectPacket());
        // The server-to-client packet counts as delivered once the client's f_91080_ holds a
        // SacredOrbSelectScreen.
        assertEquals("com.jalnorex.gui.SacredOrbSelectScreen", Minecraft.m_91087_().f_91080_.getClass().getName());
    }

    @Test
    void aHandlerRegisteredTwiceRunsOnce() {
        // EquipmentLevelHandler is both an EventBusSubscriber and registered by hand.
        ItemStack chest = new ItemStack(Items.f_42473_);
        world.player.m_8061_(EquipmentSlot.CHEST, chest);
        Zombie zombie = world.spawn(new Zombie(world.level), 1, 0, 0);
        world.player.m_6469_(world.level.m_269111_().m_269333_(zombie), 3);
        EquipmentLevelCapability cap = world.player.m_6844_(EquipmentSlot.CHEST)
                .getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).orElse(null);
        // 10 is one run's worth of experience for the 3-point hit; a handler that ran twice would
        // leave more.
        assertEquals(10, cap.getExperience());
    }
}
