/*
 * Declares an empty marker interface that has no methods to implement.
 */
package com.calvotro.idaily;

public interface ExtraHook {}
