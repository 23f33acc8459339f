package com.mivorio.dev649829.app725264;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for the static helpers and the asset provider.
 */
public class MivorioApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext returns null until this line has run.
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
