package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the consent SDK (not served): no consent form is needed here, so ads may be requested. */
public class ConsentInformation {

    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) instance = new ConsentInformation();
        return instance;
    }

    /** Updates the consent state; done runs when it is known. */
    public void requestConsentInfoUpdate(Activity activity, Runnable done) {
        // Runs done at once on the UI thread, never contacting a consent service or failing.
        activity.runOnUiThread(done);
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public boolean canRequestAds() {
        return true;
    }
}
