/*
 * Implements Closeable and Flushable with close and flush that do nothing.
 */
package com.calvotro.idaily;

import java.io.Closeable;
import java.io.Flushable;

public final class ClosableFlushable implements Closeable, Flushable {
    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }
}
