// Stands in for Realm's io.realm.RealmQuery (Realm can't run on a JVM here), with the members the app calls.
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
    public final BaseRealm realm;
    /** The conditions. */
    public final TableQuery query = new TableQuery();
    private final Class<E> clazz;
    private String sortField;

    public RealmQuery(BaseRealm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> equal(String fieldName, Object value) {
        realm.checkIfValid();
        Field field = OsSharedRealm.field(clazz, fieldName);
        query.add(row -> Objects.equals(OsSharedRealm.valueOf(field, row), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> or() {
        realm.checkIfValid();
        query.or();
        return this;
    }

    /** Sorts by the field, ascending. */
    public RealmQuery<E> sort(String fieldName) {
        // Unlike Realm's sort, this doesn't check that the realm is still open; findAll does.
        OsSharedRealm.field(clazz, fieldName);
        sortField = fieldName;
        return this;
    }

    public SortedRealmResults<E> findAll() {
        realm.checkIfValid();
        List<Object> rows = realm.sharedRealm.find(clazz, query::matches);
        if (sortField != null) {
            rows = OsResults.nativeSort(rows, QueryDescriptor.getInstanceForSort(
                    new SchemaConnector(realm.getSchema()), clazz, sortField, Sort.ASCENDING));
        }
        // The rows are found once, here; Realm's results are live and follow each commit.
        return new SortedRealmResults<>(realm, new OsResults(realm.sharedRealm, clazz, rows), clazz);
    }

    public E findFirst() {
        SortedRealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }
}
