/*
 * Adds no padding and no checks, so the same pair always gives the same id, and a negative guid
 * gives two hyphens: 2 and -5 give "2--5".
 */
package com.calvotro.idaily;

/**
 * The cloud document id of a news item: its type and guid, e.g. "1-1234".
 */
public class CloudTokenGenerator {
    public static String generate(int type, int guid) {
        return type + "-" + guid;
    }
}
