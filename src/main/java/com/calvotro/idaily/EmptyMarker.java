/*
 * Declares no members; implementing it only marks a type.
 */
package com.calvotro.idaily;

public interface EmptyMarker {
}
