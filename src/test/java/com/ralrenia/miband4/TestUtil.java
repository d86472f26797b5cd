/*
 * Test helpers for code that works off the main thread. server starts one CatalogueServer and
 * publishes its address, waitFor polls a condition while running the disk executor and the paused
 * main looper, and await builds on waitFor to catch a LiveData value. Each round of waitFor lets
 * queued work on both paths run before the condition is checked.
 */
package com.ralrenia.miband4;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import catalogue.CatalogueServer;
import executor.AppExecutors;

/** Waits for background work while the paused main looper is idled. */
public final class TestUtil {
    private static CatalogueServer server;

    private TestUtil() {
    }

    /**
     * Starts the catalogue server stand-in once for all tests (the app keeps the first server
     * address it is given) and points the remote config at it.
     */
    public static synchronized String server() {
        try {
            if (server == null) {
                // Port 0 lets the system pick a free port.
                server = new CatalogueServer(0);
                server.start();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.setProperty("catalogue.url", server.url());
        return server.url();
    }

    public static void waitFor(BooleanSupplier done) {
        // Ten seconds overall before the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try {
                // Blocks until an empty task has run on the disk executor, then runs every
                // main-looper task that is due.
                new AppExecutors().getDiskIO().submit(() -> { }).get();
                shadowOf(Looper.getMainLooper()).idle();
                if (done.getAsBoolean()) {
                    return;
                }
                Thread.sleep(10);
            } catch (Exception e) {
                // An interruption or a failed task fails the test at once rather than being
                // retried.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The first value of the LiveData that passes the test. */
    public static <T> T await(LiveData<T> data, Predicate<T> test) {
        AtomicReference<T> seen = new AtomicReference<>();
        Observer<T> observer = value -> {
            // Values that fail the test are ignored, so an earlier emission such as an empty list
            // from before a write does not end the wait.
            if (test.test(value)) {
                seen.set(value);
            }
        };
        data.observeForever(observer);
        try {
            // A null value can never be taken as a match, because null in seen means nothing has
            // been seen yet.
            waitFor(() -> seen.get() != null);
            return seen.get();
        } finally {
            // The observer is removed even on timeout, so it does not keep receiving values in
            // later tests.
            data.removeObserver(observer);
        }
    }
}
