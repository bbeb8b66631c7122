/*
 * A singleton for the whole process, created on first use, that owns one cached thread pool;
 * callers submit work through getInstance().execInCached.
 */
package com.go2.tool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池: runs work off the UI thread.
 */
public class ThreadPoolHelper {

    private static volatile ThreadPoolHelper instance;

    private final ExecutorService cachedPool = Executors.newCachedThreadPool();

    public static ThreadPoolHelper getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the second check inside the lock keeps two threads from each creating
        // one.
        if (instance == null) {
            synchronized (ThreadPoolHelper.class) {
                if (instance == null) {
                    instance = new ThreadPoolHelper();
                }
            }
        }
        return instance;
    }

    private ThreadPoolHelper() {
    }

    /**
     * Runs the task on a thread of the cached pool, which reuses idle threads and starts new ones
     * as needed.
     */
    public void execInCached(Runnable runnable) {
        // execute returns nothing, so the caller gets no result and no signal when the task ends.
        cachedPool.execute(runnable);
    }
}
