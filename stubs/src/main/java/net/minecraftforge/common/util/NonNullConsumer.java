// Stand-in for net.minecraftforge.common.util.NonNullConsumer (Forge 47), written for this project.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullConsumer<T> {
    void accept(T t);
}
