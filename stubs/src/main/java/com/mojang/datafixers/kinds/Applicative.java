// Stand-in for com.mojang.datafixers.kinds.Applicative (DataFixerUpper), written for this project.
package com.mojang.datafixers.kinds;

import java.util.function.Function;

/**
 * Only map is declared; DataFixerUpper's Applicative also has point and ap.
 */
public interface Applicative<F extends K1, Mu extends Applicative.Mu> {

    <A, R> App<F, R> map(Function<? super A, ? extends R> func, App<F, A> ts);

    interface Mu extends K1 {
    }
}
