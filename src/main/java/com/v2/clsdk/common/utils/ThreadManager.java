/*
 * Lazily creates one shared cached thread pool and runs submitted work on it; Runnables run with
 * no handle back, while Callables return a Future for the result.
 */
package com.v2.clsdk.common.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The SDK's shared background thread pool.
 */
public class ThreadManager {
    private static volatile ThreadManager instance;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadManager getInstance() {
        // Double-checked locking on a volatile field makes concurrent first callers share one
        // instance.
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public <T> Future<T> execute(Callable<T> callable) {
        return pool.submit(callable);
    }
}
