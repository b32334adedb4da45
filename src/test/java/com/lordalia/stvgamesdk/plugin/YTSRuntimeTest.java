/*
 * Tests YTSRuntime's task pool, its repeating timers and its bounded key-value map directly,
 * without Robolectric, using real sleeps and latches to watch the background threads.
 */
package com.lordalia.stvgamesdk.plugin;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class YTSRuntimeTest {

    private final YTSRuntime runtime = YTSRuntime.getInstance();

    @Test
    public void runsTaskOnPoolAndIgnoresNull() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        runtime.run(null);
        runtime.run(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void timerRepeatsRefusesSecondStartAndStops() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        Runnable task = runs::incrementAndGet;
        RunnableScheduledFuture<?> future = runtime.startTimer(task, 0, 20);
        Thread.sleep(200);
        assertTrue(runs.get() >= 3);
        try {
            // Starting the same Runnable again while its timer is active must throw, and the
            // message is matched exactly.
            runtime.startTimer(task, 0, 20);
            fail("the same task was scheduled twice");
        } catch (Exception expected) {
            assertEquals("当天task已经正在执行", expected.getMessage());
        }
        runtime.stopTimer(future);
        // The short pause lets a run that was already under way finish before the count is
        // sampled; 150 ms later the count must not have grown.
        Thread.sleep(50);
        int stoppedAt = runs.get();
        Thread.sleep(150);
        assertEquals(stoppedAt, runs.get());
        // Starting the same task succeeds here only because its earlier timer was stopped; this
        // timer, with a one-second delay, is then stopped before its first run.
        runtime.stopTimer(runtime.startTimer(task, 1000, 1000));

        CountDownLatch running = new CountDownLatch(1);
        AtomicInteger slowRuns = new AtomicInteger();
        RunnableScheduledFuture<?> slow = runtime.startTimer(() -> {
            slowRuns.incrementAndGet();
            running.countDown();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }, 0, 20);
        // Stopping while the 100 ms body is still running must keep any further run from starting,
        // so exactly one run is counted.
        assertTrue(running.await(5, TimeUnit.SECONDS));
        runtime.stopTimer(slow);
        Thread.sleep(300);
        assertEquals(1, slowRuns.get());
    }

    @Test
    public void ctHashMapDropsLeastRecentlyUsedPastTen() {
        YTSRuntime.getCtHashMap().clear();
        for (int i = 0; i < 10; i++) {
            YTSRuntime.getCtHashMap().put("k" + i, "v" + i);
        }
        // Reading k0 makes it the most recently used entry, so adding k10 as the eleventh entry
        // evicts k1, the oldest untouched key.
        YTSRuntime.getCtHashMap().get("k0");
        YTSRuntime.getCtHashMap().put("k10", "v10");
        assertEquals(10, YTSRuntime.getCtHashMap().size());
        assertEquals("v0", YTSRuntime.getCtHashMap().get("k0"));
        assertNull(YTSRuntime.getCtHashMap().get("k1"));
        assertFalse(YTSRuntime.getCtHashMap().containsKey("k1"));
    }
}
