package utils;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;

import java.lang.ref.WeakReference;

public final class AdsUtils {

    private AdsUtils() {
    }

    /** Ads may be requested when the activity is alive and the consent state allows it. */
    public static boolean canRequestAds(WeakReference<Activity> activity) {
        Activity a = activity.get();
        return a != null && ConsentInformation.getInstance(a).canRequestAds();
    }
}
