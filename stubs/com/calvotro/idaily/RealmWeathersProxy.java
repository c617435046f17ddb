// Stands in for Realm (which can't run on a JVM here): the accessor interface Realm's annotation processor
// generates for models.RealmWeathers.
package com.calvotro.idaily;

public interface RealmWeathersProxy {
    String realmGet$token();

    void realmSet$token(String token);

    String realmGet$name();

    void realmSet$name(String name);

    String realmGet$nameEn();

    void realmSet$nameEn(String nameEn);

    String realmGet$jsonString();

    void realmSet$jsonString(String jsonString);

    int realmGet$index();

    void realmSet$index(int index);
}
