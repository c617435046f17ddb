// Stands in for Realm's io.realm.internal.TableQuery (Realm can't run on a JVM here): the conditions of a
// query, ANDed, with or() between alternatives and group()/endGroup() opening and closing a group.
package io.realm.internal;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

public class TableQuery {
    // each open group: its alternatives, each a list of conditions that must all hold
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    public TableQuery() {
        group();
    }

    public void group() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        groups.push(group);
    }

    public void endGroup() {
        add(matcher(groups.pop()));
    }

    /**
     * An alternative without conditions matches every row, so a bare or() makes the whole query
     * match; Realm rejects it.
     */
    public void or() {
        groups.peek().add(new ArrayList<>());
    }

    public void add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
    }

    public boolean matches(Object row) {
        return matcher(groups.peekLast()).test(row);
    }

    private static Predicate<Object> matcher(List<List<Predicate<Object>>> group) {
        return row -> group.stream().anyMatch(all -> all.stream().allMatch(condition -> condition.test(row)));
    }
}
