/*
 * Realm schema migration that, only when upgrading from version 0, adds a boolean isSynced field
 * and a String cloudToken field to RealmCollcetionNews. Exceptions raised while adding them are
 * caught and not rethrown.
 */
package com.calvotro.idaily.models;

import com.calvotro.idaily.RealmObjectSchema;
import com.calvotro.idaily.RealmSchema;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class Migration implements RealmMigration {

    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.schema;
        if (oldVersion == 0) {
            RealmObjectSchema objectSchema = schema.get("RealmCollcetionNews");
            try {
                objectSchema.addField("isSynced", Boolean.TYPE);
                objectSchema.addField("cloudToken", String.class);
            }catch (Exception e){
            }
        }
    }
}
