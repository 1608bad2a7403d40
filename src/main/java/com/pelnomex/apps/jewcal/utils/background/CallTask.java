/*
 * Handle for a submitted Call, the typed twin of ActionTask: Background reads its tag and
 * callback, and CustomAsyncTask runs its PrivateTask. Since the callback is read when the outcome
 * arrives, swapping or removing it while the call runs changes who is told.
 */
package com.pelnomex.apps.jewcal.utils.background;

public class CallTask<R> implements Background.Task<R> {

    final Call<R> call;
    Call.Callback<R> callback;
    Object tag;

    CallTask(Call<R> call) {
        this.call = call;
    }

    public CallTask<R> forCallback(Call.Callback<R> callback) {
        this.callback = callback;
        return this;
    }

    public void removeCallback() {
        this.callback = null;
    }

    public CallTask<R> withTag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    public void cancel() {
        Background.cancelTask(this);
    }

    @Override
    public Background.PrivateTask<R> privateTask() {
        // Rebuilt on each call, with equality taken from the Call, so Background.has and getTask
        // match the caller's Call.
        return new Background.PrivateTask<R>() {

            @Override
            public R call() throws Exception {
                // The value travels through CustomAsyncTask and reaches onResult on the main
                // thread.
                return call.call();
            }

            @Override
            public void onResult(R r) {
                if (callback != null) {
                    callback.onResult(r);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public Object getLogObject() {
                return call;
            }

            @Override
            public boolean equals(Object o) {
                return call.equals(o);
            }

            @Override
            public int hashCode() {
                return call.hashCode();
            }
        };
    }
}
