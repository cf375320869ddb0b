/*
 * Built once and shared; the default constructor makes the three executors, while the other
 * accepts any Executor, for example one that runs work inline.
 */
package com.galveno.visual_scraper.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The executors the repository hands its work to: one thread for the database, a pool for the
 * network, and the main thread for results.
 */
public class AppExecutors {
    private final Executor diskIO;
    private final Executor networkIO;
    private final Executor mainThread;

    public AppExecutors() {
        // The single thread runs database tasks one at a time in submission order; the pool runs
        // up to three network calls at once and queues the rest.
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), new MainThreadExecutor());
    }

    public AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // post queues the task on the main looper, so it runs later even when called from the
            // main thread.
            mainThreadHandler.post(command);
        }
    }
}
