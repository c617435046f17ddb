// Stands in for Realm's io.realm.ImportFlag under its app name (Realm can't run on a JVM here). The app
// passes no flags.
package com.calvotro.idaily;

/**
 * Defines no constants, unlike io.realm.ImportFlag.
 */
public enum ImportFlag {
}
