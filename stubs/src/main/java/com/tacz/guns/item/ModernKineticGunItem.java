// Stand-in for com.tacz.guns.item.ModernKineticGunItem (TACZ, Minecraft 1.20.1), written for this project.
package com.tacz.guns.item;

import com.tacz.guns.api.item.gun.AbstractGunItem;

/** The item of TACZ's ordinary firearms. */
public class ModernKineticGunItem extends AbstractGunItem {

    public ModernKineticGunItem() {
        super(new Properties().m_41487_(1));
    }
}
