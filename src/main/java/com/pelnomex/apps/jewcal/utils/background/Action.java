/*
 * Work unit with no result, run by Background, with callbacks for completion or failure; both
 * bases print errors, and the default also ignores success.
 */
package com.pelnomex.apps.jewcal.utils.background;

public interface Action {

    void run() throws Exception;

    interface Callback {

        void onResult();

        void onError(Exception e);

    }

    abstract class NoErrorCallback implements Callback {

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
        }
    }

    class NoErrorDefaultCallback extends NoErrorCallback {

        @Override
        public void onResult() {

        }
    }

}
