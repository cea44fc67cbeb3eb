package com.briviren.merchantsmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds; the backend stand-in answers on other threads.
 */
public final class Waits {
    private Waits() {
    }

    /**
     * At most 1000 rounds, each running 20 ms of looper time and sleeping 10 ms so the stub's
     * threads can answer: at least 10 seconds of wall time.
     */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // One last check, so a condition that turned true after the final round still passes;
        // otherwise the message names what.
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /** Lets pending requests and their callbacks run. */
    public static void settle() throws Exception {
        // There is no condition here: 20 fixed rounds give 400 ms of looper time, and anything
        // slower is still pending afterwards.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Waits for the first request on path and returns its form fields. */
    public static Map<String, String> request(String path) throws Exception {
        return request(path, 1);
    }

    /** Waits for the n-th request (from 1) on path and returns its form fields. */
    public static Map<String, String> request(final String path, final int n) throws Exception {
        until(path, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BackendStub.requests(path).size() >= n;
            }
        });
        // n counts from 1.
        return BackendStub.requests(path).get(n - 1);
    }

    /**
     * Waits for n requests on path and returns the values that field takes across them; parts of one screen
     * that send the same path at once reach the stand-in in any order.
     */
    public static Set<String> values(String path, int n, String field) throws Exception {
        // Waits for at least n requests. The values come from every request seen so far and
        // repeats collapse, so the set may hold fewer than n.
        request(path, n);
        Set<String> values = new HashSet<>();
        for (Map<String, String> sent : BackendStub.requests(path)) {
            values.add(sent.get(field));
        }
        return values;
    }

    /** Waits until activity has started another screen and returns that screen's intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        // One-element array so the anonymous Callable can hand the intent out.
        final Intent[] started = new Intent[1];
        until("the next screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes what it returns, so a later call won't see this
                // intent again.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }
}
