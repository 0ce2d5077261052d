// Stand-in for net.minecraftforge.common.util.NonNullSupplier (Forge 47), written for this project.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullSupplier<T> {
    T get();
}
