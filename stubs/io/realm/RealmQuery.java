// Stands in for Realm's io.realm.RealmQuery (Realm can't run on a JVM here), with both the plain and the
// obfuscated names the app calls.
package io.realm;

import com.calvotro.idaily.SortedRealmResults;

import io.realm.internal.OsResults;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.TableQuery;
import io.realm.internal.core.QueryDescriptor;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    /** The realm. */
    public final BaseRealm b;
    /** The conditions. */
    public final TableQuery c = new TableQuery();
    private final Class<E> clazz;
    private String sortField;

    public RealmQuery(BaseRealm realm, Class<E> clazz) {
        b = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> equal(String fieldName, Object value) {
        b.checkIfValid();
        Field field = OsSharedRealm.field(clazz, fieldName);
        c.add(row -> Objects.equals(OsSharedRealm.valueOf(field, row), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    /** equalTo(String, Integer) */
    public RealmQuery<E> d(String fieldName, int value) {
        return equal(fieldName, value);
    }

    /** equalTo(String, String) */
    public RealmQuery<E> e(String fieldName, String value) {
        return equal(fieldName, value);
    }

    /** equalTo(String, Boolean) */
    public RealmQuery<E> c(String fieldName, boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> or() {
        b.checkIfValid();
        c.or();
        return this;
    }

    /** sort(String), ascending */
    public RealmQuery<E> h(String fieldName) {
        OsSharedRealm.field(clazz, fieldName);
        sortField = fieldName;
        return this;
    }

    public SortedRealmResults<E> findAll() {
        b.checkIfValid();
        List<Object> rows = b.sharedRealm.find(clazz, c::matches);
        if (sortField != null) {
            rows = OsResults.nativeSort(rows, QueryDescriptor.getInstanceForSort(
                    new SchemaConnector(b.getSchema()), clazz, sortField, Sort.ASCENDING));
        }
        return new SortedRealmResults<>(b, new OsResults(b.sharedRealm, clazz, rows), clazz);
    }

    /** findAll() */
    public SortedRealmResults<E> f() {
        return findAll();
    }

    public E findFirst() {
        SortedRealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    /** findFirst() */
    public E g() {
        return findFirst();
    }

    /** count() */
    public long a() {
        return findAll().size();
    }
}
