/*
 * Application entry point; onCreate adds nothing beyond the platform's default startup.
 */
package com.pelnomex.apps.jewcal;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
