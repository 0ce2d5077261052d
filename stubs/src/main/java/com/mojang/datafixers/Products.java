// Stand-in for com.mojang.datafixers.Products (DataFixerUpper), written for this project.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;

import java.util.function.Function;

public interface Products {

    /** A group of one field, turned into a record by {@link #apply}. */
    final class P1<F extends K1, T1> {
        /**
         * Unlike DataFixerUpper's P1, this has no and(), so a group cannot grow past one field.
         */
        private final App<F, T1> t1;

        public P1(App<F, T1> t1) {
            this.t1 = t1;
        }

        public <R> App<F, R> apply(Applicative<F, ?> instance, Function<T1, R> function) {
            return instance.map(function, t1);
        }
    }
}
