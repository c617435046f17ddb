/*
 * Reads booleans from JSON written either as numbers or as true/false, and always writes them as 1
 * or 0.
 */
package com.calvotro.idaily;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanTypeAdapter implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Boolean ret;
        try {
            // Only a value that reads as the int 1 gives true, so 2 and 0 both give false; a
            // string such as "1" also parses as 1 here.
            ret = json.getAsInt() == 1;
        } catch (Exception e) {
            // Reached when the value can't be read as an int, such as a JSON true; any other
            // non-numeric text falls back to false.
            if (json.getAsJsonPrimitive().isBoolean()) {
                ret = json.getAsBoolean();
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public JsonElement serialize(Boolean value, Type typeOfT, JsonSerializationContext context) {
        // Null counts as false, so it is written as 0.
        return new JsonPrimitive(Boolean.TRUE.equals(value) ? 1 : 0);
    }
}
