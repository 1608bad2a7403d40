/*
 * Runs Action and Call work off the main thread on AsyncTask and keeps a shared registry of work
 * in flight, so it can be found, cancelled or muted by object or tag. Executor.execute wraps the
 * work in an ActionTask or CallTask with the executor's default callback, wraps that in a
 * CustomAsyncTask, registers it and starts it. doInBackground runs the work and keeps the result
 * or exception; onPostExecute hands it to the task's current callback and unregisters it.
 */
package com.pelnomex.apps.jewcal.utils.background;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class Background {

    /**
     * Copied into each task when it is created, so setDebug affects only tasks started afterwards.
     */
    private static boolean debug;
    /**
     * Entries are added in Executor.execute and removed on delivery or cancel; loops that walk and
     * cancel lock on the list itself.
     */
    private static final List<CustomAsyncTask> ASYNC_TASKS = Collections.synchronizedList(new ArrayList<CustomAsyncTask>());
    /**
     * One task at a time; in debug mode a task over 200 ms prints a warning.
     */
    private static final Executor UI_EXECUTOR = new Executor(Executors.newSingleThreadExecutor(), 200);
    /**
     * Parallel tasks on the shared AsyncTask pool, with a 10000 ms debug limit.
     */
    private static final Executor NETWORK_EXECUTOR = new Executor(AsyncTask.THREAD_POOL_EXECUTOR, 10000);

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static <R> CallTask<R> execute(Call<R> call) {
        return NETWORK_EXECUTOR.execute(call);
    }

    public static ActionTask execute(Action action) {
        return NETWORK_EXECUTOR.execute(action);
    }

    public static Executor forUi() {
        return UI_EXECUTOR;
    }

    public static Executor withNetwork() {
        return NETWORK_EXECUTOR;
    }

    /**
     * Walks backwards because cancel removes the entry, which would shift the next index in a
     * forward loop; tasks without a tag never match.
     */
    public static void cancelTasksWithTag(@NonNull Object tag) {
        synchronized (ASYNC_TASKS) {
            for (int i = ASYNC_TASKS.size() - 1; i >= 0; i--) {
                CustomAsyncTask task = ASYNC_TASKS.get(i);
                if (tag.equals(task.task.getTag())) {
                    task.cancel();
                }
            }
        }
    }

    /**
     * Matches by Task.equals, which ActionTask and CallTask leave as identity, so only the handle
     * returned by execute matches; a task already delivered is no longer listed and is ignored.
     */
    public static void cancelTask(final Task<?> task) {
        synchronized (ASYNC_TASKS) {
            CustomAsyncTask customAsyncTask = ListUtils.getMatching(ASYNC_TASKS, new Filter<CustomAsyncTask>() {

                @Override
                public boolean isMatching(CustomAsyncTask customTask) {
                    return customTask.task.equals(task);
                }

            });
            if (customAsyncTask != null) {
                customAsyncTask.cancel();
            }
        }
    }

    /**
     * The work keeps running and stays listed, but its outcome is dropped on delivery; a for-each
     * loop is fine here since nothing is removed.
     */
    public static void removeCallbacksWithTag(@NonNull Object tag) {
        synchronized (ASYNC_TASKS) {
            for (CustomAsyncTask task : ASYNC_TASKS) {
                if (tag.equals(task.task.getTag())) {
                    task.task.removeCallback();
                }
            }
        }
    }

    public static void cancelAll() {
        synchronized (ASYNC_TASKS) {
            for (int i = ASYNC_TASKS.size() - 1; i >= 0; i--) {
                ASYNC_TASKS.get(i).cancel();
            }
        }
    }

    /**
     * The PrivateTask's equals delegates to the wrapped Action or Call, so the caller's own object
     * finds its task.
     */
    public static boolean has(final Action action) {
        return ListUtils.contains(ASYNC_TASKS, new Filter<CustomAsyncTask>() {

            @Override
            public boolean isMatching(CustomAsyncTask task) {
                return task.task.privateTask().equals(action);
            }

        });
    }

    public static boolean has(final Call call) {
        return ListUtils.contains(ASYNC_TASKS, new Filter<CustomAsyncTask>() {

            @Override
            public boolean isMatching(CustomAsyncTask task) {
                return task.task.privateTask().equals(call);
            }

        });
    }

    /**
     * Returns the first listed match, or null once the action has been delivered or cancelled.
     */
    public static ActionTask getTask(final Action action) {
        CustomAsyncTask customAsyncTask = ListUtils.getMatching(ASYNC_TASKS, new Filter<CustomAsyncTask>() {

            @Override
            public boolean isMatching(CustomAsyncTask task) {
                return task.task.privateTask().equals(action);
            }

        });
        return customAsyncTask != null ? (ActionTask) customAsyncTask.task : null;
    }

    public static <T> CallTask<T> getTask(final Call<T> call) {
        CustomAsyncTask customAsyncTask = ListUtils.getMatching(ASYNC_TASKS, new Filter<CustomAsyncTask>() {

            @Override
            public boolean isMatching(CustomAsyncTask task) {
                return task.task.privateTask().equals(call);
            }

        });
        return customAsyncTask != null ? (CallTask<T>) customAsyncTask.task : null;
    }

    /**
     * Bridges one Task onto AsyncTask; onPostExecute runs on the main thread, so the callbacks do
     * too.
     */
    private static class CustomAsyncTask<R> extends AsyncTask<Void, Void, Void> {

        private Task<R> task;
        private Exception exception;
        private R result;
        private boolean debug;
        /**
         * Captured only in debug mode and attached to the too-long warning, so the trace shows
         * where the task was started.
         */
        private StackTraceElement[] stackTrace;
        private long startTime;
        private long maxAllowedTime;

        public CustomAsyncTask(Task<R> task, boolean debug, long maxAllowedTime) {
            this.task = task;
            this.debug = debug;
            this.maxAllowedTime = maxAllowedTime;
            if (debug) {
                stackTrace = getTaskCreationStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            debugStart();
            try {
                // privateTask() makes a new wrapper each time, but the work and callback live in
                // the Task's fields, so every wrapper acts on the same ones.
                result = task.privateTask().call();
            } catch (Exception e) {
                WSLog.e(task.privateTask().getLogObject(), e);
                exception = e;
            }
            debugEnd();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (exception != null) {
                task.privateTask().onError(exception);
            } else {
                task.privateTask().onResult(result);
            }
            // Removed after the callback returns, so has() still finds this task during its own
            // callback.
            ASYNC_TASKS.remove(this);
        }

        /**
         * cancel(false) lets running work finish without interruption; AsyncTask then skips
         * onPostExecute, so the callback is cleared and the entry removed here instead.
         */
        private void cancel() {
            task.removeCallback();
            cancel(false);
            ASYNC_TASKS.remove(this);
        }

        private void debugStart() {
            if (debug) {
                startTime = System.currentTimeMillis();
            }
        }

        /**
         * Frames run innermost first and the loop keeps the last match, so the copy starts at the
         * outermost frame of this package: for [..., constructor, Executor.execute,
         * Background.execute, onCreate, ...] it starts at Background.execute. With no match the
         * whole trace is kept.
         */
        private StackTraceElement[] getTaskCreationStackTrace() {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            int startCallIndex = 0;
            for (int i = 0; i < trace.length; i++) {
                if (isBackgroundTrace(trace[i])) {
                    startCallIndex = i;
                }
            }
            int size = trace.length - startCallIndex;
            StackTraceElement[] taskTrace = new StackTraceElement[size];
            System.arraycopy(trace, startCallIndex, taskTrace, 0, size);
            return taskTrace;
        }

        private boolean isBackgroundTrace(StackTraceElement stackTraceElement) {
            return stackTraceElement.getClassName().contains(getClass().getPackage().getName());
        }

        private void debugEnd() {
            if (debug) {
                logDuration();
            }
        }

        /**
         * Example: a UI task of 350 ms exceeds 200 ms, so a Throwable carrying the creation trace
         * is printed, never thrown.
         */
        private void logDuration() {
            long duration = System.currentTimeMillis() - startTime;
            WSLog.d(this, "Background task duration (%s) : %d ms", task.privateTask().getLogObject(), duration);
            if (duration > maxAllowedTime) {
                Throwable throwable = new Throwable(String.format("Background task (%s) is too long !", task.privateTask().getLogObject()));
                throwable.setStackTrace(stackTrace);
                throwable.printStackTrace();
            }
        }

    }

    interface PrivateTask<R> {

        R call() throws Exception;

        void onResult(R r);

        void onError(Exception e);

        Object getLogObject();

    }

    interface Task<R> {

        Object getTag();

        void removeCallback();

        PrivateTask<R> privateTask();

    }

    public static class Executor {

        private java.util.concurrent.Executor executor;
        private long maxAllowedDuration;
        private Call.Callback defaultCallCallback;
        private Action.Callback defaultActionCallback;

        public Executor(java.util.concurrent.Executor executor, long maxAllowedDuration) {
            this.executor = executor;
            this.maxAllowedDuration = maxAllowedDuration;
        }

        public void setDefaultCallCallback(Call.Callback defaultCallback) {
            this.defaultCallCallback = defaultCallback;
        }

        public void setDefaultActionCallback(Action.Callback defaultCallback) {
            this.defaultActionCallback = defaultCallback;
        }

        public long getMaxAllowedDuration() {
            return maxAllowedDuration;
        }

        public void setMaxAllowedDuration(long maxAllowedDuration) {
            this.maxAllowedDuration = maxAllowedDuration;
        }

        /**
         * The default callback is set before the handle is returned; since delivery runs later on
         * the main thread, a forCallback chained on the result from the main thread replaces it in
         * time.
         */
        public <R> CallTask<R> execute(Call<R> call) {
            CallTask<R> callTask = new CallTask<>(call);
            callTask.callback = defaultCallCallback;
            CustomAsyncTask<R> task = new CustomAsyncTask<>(callTask, debug, getMaxAllowedDuration());
            ASYNC_TASKS.add(task);
            task.executeOnExecutor(executor);
            return callTask;
        }

        public ActionTask execute(Action action) {
            ActionTask actionTask = new ActionTask(action);
            actionTask.callback = defaultActionCallback;
            CustomAsyncTask<Void> task = new CustomAsyncTask<>(actionTask, debug, getMaxAllowedDuration());
            ASYNC_TASKS.add(task);
            task.executeOnExecutor(executor);
            return actionTask;
        }

    }

}
