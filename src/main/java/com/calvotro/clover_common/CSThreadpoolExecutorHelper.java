/*
 * Gives the background pool owned by AppUtils and an executor that posts work to the main thread.
 */
package com.calvotro.clover_common;

import android.os.Handler;
import android.os.Looper;

import com.calvotro.idaily.AppUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * The shared background pool, and an executor that runs tasks on the main thread.
 */
public class CSThreadpoolExecutorHelper {

    public static ExecutorService getInstance() {
        return AppUtils.getExecutor();
    }

    public static Executor getMainThreadInstance() {
        // Tasks are always posted to the main looper and never run inline, even when execute is
        // called on the main thread; each call makes a new Handler.
        return command -> new Handler(Looper.getMainLooper()).post(command);
    }
}
