/*
 * serve roots the server at an absolute, normalized path, so a relative folder resolves from the
 * working directory.
 */
package com.midenix.theme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Starts activities and the stand-in server at the settings' port, and waits for work handed to the main looper. */
public class TestUtil {
    /**
     * A fixed port, so a test that starts the server must stop it, or the next bind at this port
     * fails.
     */
    public static final int PORT = 8765;

    public static HttpServer serve(Path folder) throws Exception {
        return StubServer.start(PORT, folder.toAbsolutePath().normalize());
    }

    public static HttpServer serveStubFiles() throws Exception {
        return serve(Paths.get("stubs/server/files"));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start, resume and visible, and the extra idle
        // then runs tasks posted during them.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for at most 10 seconds. Each pass advances the paused main looper by 20 ms and
        // runs whatever came due, then sleeps 20 ms so background threads make progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails only when a check comes back false after the deadline, so a condition that is
            // true on the first call never waits.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
