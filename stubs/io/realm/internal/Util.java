// Stands in for Realm's io.realm.internal.Util (Realm can't run on a JVM here), with the member the app calls.
package io.realm.internal;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Util {
    /** The given values as a set. */
    @SafeVarargs
    public static <T> Set<T> toSet(T... objects) {
        return new HashSet<>(Arrays.asList(objects));
    }
}
