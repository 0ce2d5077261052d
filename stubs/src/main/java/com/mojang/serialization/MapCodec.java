// Stand-in for com.mojang.serialization.MapCodec (DataFixerUpper), written for this project.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

/** Decodes a value from the fields of a JSON object. */
public abstract class MapCodec<A> {

    private final Codec<A> codec = json -> {
        // A non-object throws here; the real map codec returns an error result instead.
        if (!json.isJsonObject()) {
            throw new JsonParseException("Not a JSON object: " + json);
        }
        return decode(json.getAsJsonObject());
    };

    public abstract A decode(JsonObject json);

    public Codec<A> codec() {
        return codec;
    }
}
