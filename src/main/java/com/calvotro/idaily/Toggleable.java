/*
 * A contract with one query: whether the implementer is valid.
 */
package com.calvotro.idaily;

public interface Toggleable {
    public abstract boolean isValid();
}
