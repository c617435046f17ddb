// Stands in for Realm (which can't run on a JVM here): the accessor interface Realm's annotation processor
// generates for models.RealmNewsTL.
package com.calvotro.idaily;

public interface RealmNewsTLProxy {
    String realmGet$jsonString();

    void realmSet$jsonString(String jsonString);
}
