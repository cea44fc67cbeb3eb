/*
 * Keeps one process-wide executor of three threads behind a lazily created instance. The pool
 * field is static and is assigned in the constructor, and execute hands tasks straight to it.
 */
package com.briviren.merchantsmobile.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static ExecutorService mPool;
    private static ThreadPoolManager instance;

    /**
     * 最多3个线程同时执行
     */
    public ThreadPoolManager () {
        // Core and maximum size are both 3 and the queue is unbounded, so a fourth task waits in
        // the queue instead of being rejected.
        mPool = new ThreadPoolExecutor(3, 3,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public ExecutorService getExecutor () {
        return mPool ;
    }

    public void execute(Runnable runnable){
        mPool.execute( runnable );
    }

}
