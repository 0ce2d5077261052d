// Stand-in for net.minecraft.world.damagesource.DamageType (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.damagesource;

/** A kind of damage, known by its message id (f_268677_ = msgId). */
public record DamageType(String f_268677_) {
}
