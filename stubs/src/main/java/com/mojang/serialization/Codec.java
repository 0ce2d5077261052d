// Stand-in for com.mojang.serialization.Codec (DataFixerUpper), written for this project.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/** Decodes a value from JSON (the stand-in's only format); a bad input throws JsonParseException. */
@FunctionalInterface
public interface Codec<A> {

    /**
     * Returns the value itself, where DataFixerUpper's Codec returns a DataResult instead of
     * throwing.
     */
    A decode(JsonElement json);
}
