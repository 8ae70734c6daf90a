package com.app.jiaxiaotong;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in server, laid anew from its seed, and waiting for answers. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in server (once per JVM) and lays its data anew. */
    public static StandInServer server() {
        return StandInServer.start();
    }

    /** Runs the main looper until the condition holds; answers arrive from OkHttp's threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
