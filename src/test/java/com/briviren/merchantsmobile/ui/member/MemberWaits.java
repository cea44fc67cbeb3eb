package com.briviren.merchantsmobile.ui.member;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds; the backend stand-in answers on other threads.
 */
public final class MemberWaits {
    private MemberWaits() {
    }

    public static void until(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /** Waits for the first request on path and returns its form fields. */
    public static java.util.Map<String, String> request(final String path) throws Exception {
        until(path, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !BackendStub.requests(path).isEmpty();
            }
        });
        return BackendStub.requests(path).get(0);
    }
}
