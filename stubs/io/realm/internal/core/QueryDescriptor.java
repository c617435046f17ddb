// Stands in for Realm's io.realm.internal.core.QueryDescriptor (Realm can't run on a JVM here): a sort order.
package io.realm.internal.core;

import io.realm.SchemaConnector;
import io.realm.Sort;
import io.realm.internal.OsSharedRealm;

import java.lang.reflect.Field;
import java.util.Comparator;

public class QueryDescriptor {
    public final Comparator<Object> comparator;

    private QueryDescriptor(Comparator<Object> comparator) {
        this.comparator = comparator;
    }

    /** Orders rows of the table by one field (Sort has only the ascending order the app uses). */
    @SuppressWarnings("unchecked")
    public static QueryDescriptor getInstanceForSort(SchemaConnector schema, Class<?> table, String fieldName, Sort order) {
        // order is ignored: rows always come ascending, nulls first, by the value's compareTo.
        Field field = OsSharedRealm.field(table, fieldName);
        return new QueryDescriptor(Comparator.comparing(row -> (Comparable<Object>) OsSharedRealm.valueOf(field, row),
                Comparator.nullsFirst(Comparator.naturalOrder())));
    }
}
