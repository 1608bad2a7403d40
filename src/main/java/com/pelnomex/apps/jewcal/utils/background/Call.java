/*
 * Work unit returning a typed result for Background, with callbacks for that result or a failure;
 * both bases print errors, and the default also ignores results.
 */
package com.pelnomex.apps.jewcal.utils.background;

public interface Call<R> {

    R call() throws Exception;

    interface Callback<R> {

        void onResult(R obj);

        void onError(Exception e);

    }

    abstract class NoErrorCallback<R> implements Callback<R> {

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
        }
    }

    class NoErrorDefaultCallback<R> extends NoErrorCallback<R> {

        @Override
        public void onResult(R obj) {

        }
    }

}
