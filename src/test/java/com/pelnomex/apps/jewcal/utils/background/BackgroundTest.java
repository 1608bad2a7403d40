/*
 * Robolectric tests of Background, the task runner. Tasks go in through Background.execute or
 * Background.forUi().execute and run off the main thread, since they can block on latches while
 * the test goes on. Their results and errors reach callbacks through the main looper, which
 * idleUntil and drain pump. The tests cover per-task and default callbacks, finding and cancelling
 * running tasks by task, by tag or all at once, and debug timing logs with a too-long warning.
 * Changed static settings of Background and WSLog are restored in finally blocks, as they outlive
 * each test.
 */
package com.pelnomex.apps.jewcal.utils.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /** Records what reaches a Call or Action callback. */
    static class Recorder implements Call.Callback<Object>, Action.Callback {
        /**
         * Results, errors and the "action done" marker, in arrival order. Synchronized, so adds
         * and reads from different threads stay consistent.
         */
        final List<Object> got = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onResult(Object obj) {
            got.add(obj);
        }

        @Override
        public void onResult() {
            got.add("action done");
        }

        @Override
        public void onError(Exception e) {
            got.add(e);
        }
    }

    /** Runs the main looper, where results are delivered, until done or 5 s have passed. */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // The loop pumps the looper every 2 ms up to a 5000 ms deadline. A timeout does not fail
        // by itself; the asserts that follow do. The last idle delivers anything posted after the
        // loop ended.
        long end = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(2);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pumps for a fixed 200 ms, so late callbacks would show up before a test checks that none
     * came.
     */
    private static void drain() throws Exception {
        long end = System.currentTimeMillis() + 200;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void networkTasksReachTheirCallbacks() throws Exception {
        Recorder recorder = new Recorder();
        IllegalStateException failure = new IllegalStateException("failed");
        AtomicBoolean ran = new AtomicBoolean();
        // The raw cast lets the Object-typed recorder serve as the callback for a call of any
        // result type.
        Background.execute(() -> "result").forCallback((Call.Callback) recorder);
        Background.execute(() -> {
            throw failure;
        }).forCallback((Call.Callback) recorder);
        // A void body makes this an Action; its completion adds "action done".
        Background.execute(() -> ran.set(true)).forCallback(recorder);

        idleUntil(() -> recorder.got.size() == 3);

        assertEquals(3, recorder.got.size());
        // The three tasks run concurrently, so only membership is checked, not order.
        assertTrue(recorder.got.contains("result"));
        assertTrue(recorder.got.contains(failure));
        assertTrue(recorder.got.contains("action done"));
        assertTrue(ran.get());
    }

    @Test
    public void uiTasksFallBackToDefaultCallbacks() throws Exception {
        Recorder recorder = new Recorder();
        // Defaults are set on the shared forUi runner and cleared in finally so later tests see
        // none.
        Background.forUi().setDefaultCallCallback(recorder);
        Background.forUi().setDefaultActionCallback(recorder);
        try {
            Background.forUi().execute(() -> 7);
            Background.forUi().execute(() -> {
                throw new IllegalStateException("action failed");
            });
            idleUntil(() -> recorder.got.size() == 2);
        } finally {
            Background.forUi().setDefaultCallCallback(null);
            Background.forUi().setDefaultActionCallback(null);
        }
        // Boxed 7 equals Integer 7. The error is expected second, so this relies on the order of
        // delivery.
        assertEquals(7, recorder.got.get(0));
        assertEquals("action failed", ((Exception) recorder.got.get(1)).getMessage());
    }

    @Test
    public void runningTasksAreFoundUntilCancelled() throws Exception {
        // Both tasks block on this latch, so they are still registered while being looked up and
        // cancelled.
        CountDownLatch release = new CountDownLatch(1);
        Recorder recorder = new Recorder();
        Call<String> call = () -> {
            release.await();
            return "late";
        };
        Action action = release::await;
        try {
            CallTask<String> callTask = Background.execute(call).forCallback((Call.Callback) recorder);
            ActionTask actionTask = Background.execute(action).forCallback(recorder);
            assertTrue(Background.has(call));
            // getTask finds a task by the Call or Action it was made from and returns the same
            // object execute gave back.
            assertSame(callTask, Background.getTask(call));
            assertSame(actionTask, Background.getTask(action));

            // Both ways of cancelling unregister the task at once, while its work is still blocked
            // on the latch.
            Background.cancelTask(callTask);
            actionTask.cancel();

            assertFalse(Background.has(call));
            assertFalse(Background.has(action));
            assertNull(Background.getTask(call));
        } finally {
            // Released in finally so the blocked worker threads end even if an assertion fails.
            release.countDown();
        }
        drain();
        // The cancelled work has returned "late" by now, yet its callback never fired.
        assertTrue(recorder.got.isEmpty());
    }

    @Test
    public void tagsCancelOrSilenceTasksAndCancelAllStopsTheRest() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch hold = new CountDownLatch(1);
        Recorder recorder = new Recorder();
        Call<String> cancelled = () -> {
            release.await();
            return "cancelled";
        };
        Action silenced = release::await;
        Call<String> silencedCall = () -> {
            release.await();
            return "silenced";
        };
        Call<String> held = () -> {
            hold.await();
            return "held";
        };
        try {
            // Tag x is cancelled, tag y only silenced, and tag z is left for cancelAll.
            Background.execute(cancelled).withTag("x").forCallback((Call.Callback) recorder);
            Background.execute(silenced).withTag("y").forCallback(recorder);
            Background.execute(silencedCall).withTag("y").forCallback((Call.Callback) recorder);
            Background.execute(held).withTag("z").forCallback((Call.Callback) recorder);

            Background.cancelTasksWithTag("x");
            // Dropping callbacks leaves y's tasks running, so they stay found until they end on
            // their own.
            Background.removeCallbacksWithTag("y");
            assertFalse(Background.has(cancelled));
            assertTrue(Background.has(silenced));
            assertTrue(Background.has(silencedCall));

            release.countDown();
            // Once released, y's tasks finish and unregister; held still waits on the other latch.
            idleUntil(() -> !Background.has(silenced) && !Background.has(silencedCall));
            assertFalse(Background.has(silencedCall));
            assertTrue(Background.has(held));

            Background.cancelAll();
            assertFalse(Background.has(held));
        } finally {
            release.countDown();
            hold.countDown();
        }
        drain();
        // Nothing arrived: x and z were cancelled, and y's results were silenced.
        assertTrue(recorder.got.isEmpty());
    }

    @Test
    public void debugModeLogsDurationsAndWarnsPastTheMaxDuration() throws Exception {
        List<String> logged = Collections.synchronizedList(new ArrayList<>());
        WSLog.setLogger(new EmptyLogger() {
            @Override
            public void d(Object host, String message) {
                logged.add(message);
            }
        });
        // System.err is captured here because the too-long warning is written there, not to the
        // logger.
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream systemErr = System.err;
        System.setErr(new PrintStream(err, true));
        Background.setDebug(true);
        Call<String> quick = () -> "quick";
        Call<String> slow = () -> {
            Thread.sleep(5);
            return "slow";
        };
        String quickErr;
        try {
            Background.forUi().execute(quick);
            idleUntil(() -> !Background.has(quick));
            quickErr = err.toString();
            // A limit of 0 ms makes slow, which sleeps 5 ms, exceed it. It is set back to 200 in
            // finally.
            Background.forUi().setMaxAllowedDuration(0);
            Background.forUi().execute(slow);
            idleUntil(() -> !Background.has(slow));
        } finally {
            Background.setDebug(false);
            Background.forUi().setMaxAllowedDuration(200);
            WSLog.setLogger(new EmptyLogger());
            System.setErr(systemErr);
        }
        // One debug line per task, each naming the task and its duration in ms.
        assertEquals(2, logged.size());
        assertTrue(logged.get(1), logged.get(1).matches("Background task duration \\(.+\\) : \\d+ ms"));
        // quickErr was taken before the limit was lowered, so quick ran without a warning.
        assertFalse(quickErr.contains("is too long"));
        String warning = err.toString();
        assertTrue(warning.contains("is too long !"));
        // The warning's trace starts at the last frame of this package that submitted the task.
        assertTrue(warning, warning.substring(warning.indexOf("\tat "))
                .startsWith("\tat " + BackgroundTest.class.getName() + ".debugModeLogsDurations"));
    }
}
