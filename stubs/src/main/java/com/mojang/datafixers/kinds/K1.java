// Stand-in for com.mojang.datafixers.kinds.K1 (DataFixerUpper), written for this project.
package com.mojang.datafixers.kinds;

/** Marker for a type constructor with one argument. */
public interface K1 {
}
