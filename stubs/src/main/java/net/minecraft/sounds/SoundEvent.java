// Stand-in for net.minecraft.sounds.SoundEvent (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    public SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() { return location.toString(); }
}
