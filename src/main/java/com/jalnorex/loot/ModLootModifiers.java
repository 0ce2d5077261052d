/*
 * Registers ModChestLootModifier's codec in Forge's global loot modifier serializer registry,
 * under the "weaponlevel" namespace. As with any DeferredRegister, LOOT_MODIFIER_SERIALIZERS must
 * be registered on an event bus for the entry to be created.
 */
package com.jalnorex.loot;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModLootModifiers {

    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "weaponlevel");

    /**
     * Loot modifier JSON files name weaponlevel:mod_chest_loot as their type to use this codec.
     */
    public static final RegistryObject<Codec<ModChestLootModifier>> MOD_CHEST_LOOT =
            LOOT_MODIFIER_SERIALIZERS.register("mod_chest_loot", () -> ModChestLootModifier.CODEC.codec());
}
