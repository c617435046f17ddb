/*
 * Orders ComponentModel objects by the canonical name of their runtime class, so two instances of
 * one class compare equal.
 */
package com.calvotro.idaily;

import java.util.Comparator;

public final class ClassNameComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Any other object fails here with ClassCastException.
        ComponentModel left = (ComponentModel) obj;
        ComponentModel right = (ComponentModel) obj2;
        String canonicalName = left.getClass().getCanonicalName();
        String canonicalName2 = right.getClass().getCanonicalName();
        return canonicalName.compareTo(canonicalName2);
    }
}
