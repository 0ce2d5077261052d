// Stand-in for com.mojang.serialization.codecs.RecordCodecBuilder (DataFixerUpper), written for this project.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

/** One step of a record decoder: reads an F from the record's JSON object. */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {

    private final Function<JsonObject, F> decoder;

    private RecordCodecBuilder(Function<JsonObject, F> decoder) {
        this.decoder = decoder;
    }

    /** Stand-in factory: a field of the record, read from its JSON object by the given function. */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<JsonObject, F> decoder) {
        return new RecordCodecBuilder<>(decoder);
    }

    private static <O, F> RecordCodecBuilder<O, F> unbox(App<RecordCodecBuilder.Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<RecordCodecBuilder.Mu<O>, O>> builder) {
        // Unlike DataFixerUpper's builder, the codec built here can only decode: no getters are
        // kept, so nothing can write a record back.
        Function<JsonObject, O> decoder = unbox(builder.apply(new Instance<>())).decoder;
        return new MapCodec<>() {
            @Override
            public O decode(JsonObject json) {
                return decoder.apply(json);
            }
        };
    }

    public static final class Mu<O> implements K1 {
    }

    public static final class Instance<O> implements Applicative<RecordCodecBuilder.Mu<O>, RecordCodecBuilder.Instance.Mu<O>> {

        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        @Override
        public <A, R> App<RecordCodecBuilder.Mu<O>, R> map(Function<? super A, ? extends R> func,
                                                           App<RecordCodecBuilder.Mu<O>, A> ts) {
            Function<JsonObject, A> field = unbox(ts).decoder;
            return new RecordCodecBuilder<O, R>(json -> func.apply(field.apply(json)));
        }

        public static final class Mu<O> implements Applicative.Mu {
        }
    }
}
