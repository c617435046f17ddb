/*
 * Checked exception constructed from an integer code, with no message.
 */
package com.calvotro.idaily;

public final class ErrorCodeException extends Exception {
  public ErrorCodeException(int i) {
    super();
  }
}
