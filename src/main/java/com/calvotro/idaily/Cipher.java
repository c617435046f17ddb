/*
 * Two-way text transform in which decrypt undoes encrypt, and either call may throw.
 */
package com.calvotro.idaily;

/** Encrypts a stored secret (the auth token) to text and back. */
public interface Cipher {
    String encrypt(String plain) throws Exception;

    String decrypt(String encrypted) throws Exception;
}
