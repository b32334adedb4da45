/*
 * Drives Robolectric's paused main looper from the test thread: idleUntil runs whatever is due on
 * the main looper, checks the condition and sleeps 20 ms between rounds, and fails after ten
 * seconds; idleFor reuses it with a wall-clock condition.
 */
package com.lordalia.stvgamesdk.plugin;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the paused main looper while other threads (Api's requests, the stub server, Glide) work.
 */
public class MainLooper {

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(20);
        }
    }

    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() >= end);
    }
}
