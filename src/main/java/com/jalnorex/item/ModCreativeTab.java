/*
 * Registers one creative tab under the id weaponlevel in the DeferredRegister TABS. The tab uses a
 * FORGING_STONE stack as its icon, the itemGroup.weaponlevel translation key as its title, and a
 * fixed list of ModItems entries. WEAPON_LEVEL_TAB only resolves once TABS has been registered
 * with the mod event bus.
 */
package com.jalnorex.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTab {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "weaponlevel");

    /**
     * Every ModItems lookup is a get() inside a lambda, so it happens when the tab builds its icon
     * or contents, not when this class loads.
     */
    public static final RegistryObject<CreativeModeTab> WEAPON_LEVEL_TAB = TABS.register("weaponlevel",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModItems.FORGING_STONE.get()))
                    .m_257941_(Component.m_237115_("itemGroup.weaponlevel"))
                    .m_257501_((params, output) -> {
                        // Entries appear in the tab in this call order, and an item shows up here
                        // only if a line for it is added.
                        output.m_246326_(ModItems.FORGING_STONE.get());
                        output.m_246326_(ModItems.DIVINE_FIRE.get());
                        output.m_246326_(ModItems.DIVINE_IRON.get());
                        output.m_246326_(ModItems.RECAST_STONE.get());
                        output.m_246326_(ModItems.RECASTING_TABLE.get());
                        output.m_246326_(ModItems.ENHANCEMENT_TABLE.get());
                        output.m_246326_(ModItems.XP_BAG_SMALL.get());
                        output.m_246326_(ModItems.XP_BAG_MEDIUM.get());
                        output.m_246326_(ModItems.XP_BAG_LARGE.get());
                        output.m_246326_(ModItems.XP_BAG_HUGE.get());
                        output.m_246326_(ModItems.VOID_PEARL.get());
                        output.m_246326_(ModItems.ICE_STONE.get());
                        output.m_246326_(ModItems.FIRE_STONE.get());
                        output.m_246326_(ModItems.CREATIVE_CATALYST.get());
                        output.m_246326_(ModItems.MALICIOUS_CRYSTAL.get());
                        output.m_246326_(ModItems.STAR_OF_ASCENSION.get());
                        output.m_246326_(ModItems.AFFIX_ORB.get());
                        output.m_246326_(ModItems.HEART_OF_EARTH.get());
                        output.m_246326_(ModItems.EYE_OF_DUSK.get());
                        output.m_246326_(ModItems.IMPACT_STONE.get());
                        output.m_246326_(ModItems.AFFIX_ENHANCEMENT_STONE.get());
                        output.m_246326_(ModItems.SACRED_ORB.get());
                    })
                    .m_257652_()
    );
}
