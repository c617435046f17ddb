/*
 * Runs Initializer.initialize as a task; any Throwable, errors included, is swallowed, so a failed
 * initialization leaves no trace and doesn't stop the running thread.
 */
package com.calvotro.idaily;

import android.content.Context;

public final class InitRunnable implements Runnable {

    public final Context context;
    public final InitConfig request;

    public InitRunnable(Context context, InitConfig initRequest) {
        this.context = context;
        this.request = initRequest;
    }

    @Override
    public void run() {
        try {
            Initializer.initialize(context, request);
        } catch (Throwable ignored) {
        }
    }
}
