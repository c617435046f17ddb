package com.calvotro.idaily;

/**
 * A handler for errors.
 */
public interface ErrorHandler {
    /**
     * Process the given {@code error}.
     */
    public void onError(Throwable error);
}
