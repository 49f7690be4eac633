package com.helper.admob.aoa;

import android.app.Application;

/** Stand-in for the app-open ads helper (not served): shows no ad. */
public class AppOpenManager {

    private final Application application;

    public AppOpenManager(Application application) {
        this.application = application;
    }
}
