// Stand-in for net.minecraftforge.fml.loading.FMLEnvironment (Forge 47), written for this project.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/**
 * Forge reads dist from the side it was launched on, so a dedicated server gets DEDICATED_SERVER;
 * here it is always CLIENT.
 */
public class FMLEnvironment {
    /** The stand-in runs client and integrated server in one JVM, so the client side is present. */
    public static final Dist dist = Dist.CLIENT;
}
