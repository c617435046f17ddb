/*
 * An empty public class with no fields or methods.
 */
package com.calvotro.idaily;

public class Placeholder {
}
