/*
 * Detects TACZ by loading one of its gun classes by name; if it is present, sets loaded and
 * registers the gun event handler, which is also looked up by name so it is only loaded here.
 */
package com.jalnorex.compat;

import net.minecraftforge.common.MinecraftForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaczCompat {
    public static final Logger LOGGER = LoggerFactory.getLogger("weaponlevel:tacz");
    public static boolean loaded = false;
    
    public static void init() {
        try {
            Class.forName("com.tacz.guns.api.item.gun.AbstractGunItem");
            loaded = true;
            LOGGER.info("TACZ detected, enabling gun compatibility");
            
            Class<?> handler = Class.forName("com.jalnorex.event.TaczEventHandler");
            MinecraftForge.EVENT_BUS.register(handler);
        } catch (ClassNotFoundException e) {
            // Also reached when the probe succeeded but the handler class is missing, so loaded
            // ends false after being set true.
            loaded = false;
        }
    }
}
