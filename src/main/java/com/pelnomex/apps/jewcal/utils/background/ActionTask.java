/*
 * Handle for a submitted Action: it carries the callback and tag that Background reads, and builds
 * the PrivateTask that CustomAsyncTask runs. The callback field is read only at delivery, so
 * calling forCallback or removeCallback after the start still decides who is told.
 */
package com.pelnomex.apps.jewcal.utils.background;

public class ActionTask implements Background.Task<Void> {

    final Action action;
    Action.Callback callback;
    Object tag;

    ActionTask(Action action) {
        this.action = action;
    }

    public ActionTask forCallback(Action.Callback callback) {
        this.callback = callback;
        return this;
    }

    public void removeCallback() {
        this.callback = null;
    }

    public ActionTask withTag(Object tag) {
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
    public Background.PrivateTask<Void> privateTask() {
        // A new wrapper on each call; its equals and hashCode follow the Action, which lets
        // Background.has and getTask find this task from the caller's own Action.
        return new Background.PrivateTask<Void>() {

            @Override
            public Void call() throws Exception {
                action.run();
                // The result type is Void, so null is the only value to return.
                return null;
            }

            @Override
            public void onResult(Void aVoid) {
                if (callback != null) {
                    callback.onResult();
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
                return action;
            }

            @Override
            public boolean equals(Object o) {
                return action.equals(o);
            }

            @Override
            public int hashCode() {
                return action.hashCode();
            }
        };
    }
}
