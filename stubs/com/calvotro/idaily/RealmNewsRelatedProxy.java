// Stands in for Realm (which can't run on a JVM here): the accessor interface Realm's annotation processor
// generates for models.RealmNewsRelated.
package com.calvotro.idaily;

public interface RealmNewsRelatedProxy {
    int realmGet$guid();

    void realmSet$guid(int guid);

    String realmGet$jsonString();

    void realmSet$jsonString(String jsonString);
}
