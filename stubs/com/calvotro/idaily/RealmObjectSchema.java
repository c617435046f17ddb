// Stands in for Realm's io.realm.RealmObjectSchema under its app name (Realm can't run on a JVM here).
package com.calvotro.idaily;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RealmObjectSchema {
    private final JsonArray rows;

    RealmObjectSchema(JsonArray rows) {
        this.rows = rows;
    }

    /** Gives every stored row the new field, with the type's default value (null for objects). */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        for (JsonElement row : rows) {
            JsonObject object = row.getAsJsonObject();
            // A field that is already present is kept here; Realm's addField throws when the field
            // exists.
            if (fieldType == boolean.class && !object.has(fieldName)) {
                object.addProperty(fieldName, false);
            } else if (fieldType.isPrimitive() && !object.has(fieldName)) {
                object.addProperty(fieldName, 0);
            }
        }
        return this;
    }
}
