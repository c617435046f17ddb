// Stands in for Realm's io.realm.internal.OsResults (Realm can't run on a JVM here): the rows a query found.
package io.realm.internal;

import io.realm.internal.core.QueryDescriptor;

import java.util.ArrayList;
import java.util.List;

public class OsResults {
    /** The rows (the native results in Realm). */
    public final List<Object> rows;
    /** The shared realm the rows belong to. */
    public final OsSharedRealm sharedRealm;
    /** The table: the model class of the rows. */
    public final Class<?> table;

    public OsResults(OsSharedRealm sharedRealm, Class<?> table, List<Object> rows) {
        this.sharedRealm = sharedRealm;
        this.table = table;
        this.rows = rows;
    }

    /** The rows in the descriptor's order, as a new list. */
    public static List<Object> nativeSort(List<Object> rows, QueryDescriptor descriptor) {
        List<Object> sorted = new ArrayList<>(rows);
        sorted.sort(descriptor.comparator);
        return sorted;
    }
}
