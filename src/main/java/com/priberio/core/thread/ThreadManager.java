/*
 * Holds two shared executors. One is a single thread that runs tasks one at a time in submission
 * order; the other is a fixed pool of eight threads where extra tasks wait in the queue.
 * getInstance creates one shared instance lazily under the class lock, but the public constructor
 * also lets callers make separate instances.
 */
package com.priberio.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * 线程管理类
 */
public class ThreadManager {

    private final int poolSize = 8;

    ExecutorService threadPool;
    ExecutorService singleExecutor;


    private static ThreadManager instance = null;

    public ThreadManager() {
        singleExecutor = Executors.newSingleThreadExecutor();

        threadPool = Executors.newFixedThreadPool(poolSize);
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public ExecutorService getSingleExecutor() {
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        return singleExecutor;
    }

    public ExecutorService getExecutor() {
        // Recreates the pool if the field was set to null.
        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(poolSize);
        }
        return threadPool;
    }

}
