// Stands in for Realm's io.realm.internal.core.QueryDescriptor (Realm can't run on a JVM here): a sort order.
package io.realm.internal.core;

import com.calvotro.idaily.SortOrder;
import com.calvotro.idaily.TableSource;

import io.realm.internal.OsSharedRealm;

import java.lang.reflect.Field;
import java.util.Comparator;

public class QueryDescriptor {
    public final Comparator<Object> comparator;

    private QueryDescriptor(Comparator<Object> comparator) {
        this.comparator = comparator;
    }

    /** Orders rows of the table by one field (SortOrder has only the ascending order the app uses). */
    @SuppressWarnings("unchecked")
    public static QueryDescriptor getInstanceForSort(TableSource schema, Class<?> table, String fieldName, SortOrder order) {
        Field field = OsSharedRealm.field(table, fieldName);
        return new QueryDescriptor(Comparator.comparing(row -> (Comparable<Object>) OsSharedRealm.valueOf(field, row),
                Comparator.nullsFirst(Comparator.naturalOrder())));
    }
}
