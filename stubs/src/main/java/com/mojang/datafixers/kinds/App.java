// Stand-in for com.mojang.datafixers.kinds.App (DataFixerUpper), written for this project.
package com.mojang.datafixers.kinds;

/** A value of type F applied to A. */
public interface App<F extends K1, A> {
}
