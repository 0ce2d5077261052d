// Stand-in for com.tacz.guns.api.item.gun.AbstractGunItem (TACZ, Minecraft 1.20.1), written for this project.
package com.tacz.guns.api.item.gun;

import net.minecraft.world.item.Item;

/** Base class of every TACZ gun item. */
public abstract class AbstractGunItem extends Item {

    /**
     * No shooting or reloading methods are declared, unlike TACZ's class.
     */
    protected AbstractGunItem(Properties properties) {
        super(properties);
    }
}
