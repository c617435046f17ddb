package com.calvotro.idaily.ui.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lazily created cached thread pool shared across the app. Threads are created as tasks need them
 * and reused when idle.
 */
public class ThreadpoolHelper {
    private static ExecutorService executor;
    public static ExecutorService getInstance() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
