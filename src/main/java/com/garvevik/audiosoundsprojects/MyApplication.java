/*
 * Starts the mobile ads SDK when the process starts. It creates the app-open ad manager only when
 * no premium flag is stored and the premium code is not valid. The flag keys are the same ones
 * ContentActivity passes to savePremiumStatus.
 */
package com.garvevik.audiosoundsprojects;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.helper.admob.aoa.AppOpenManager;

import common.R;
import premium.PremiumCodeValidator;
import settings.DefaultPreferences;

/**
 * Override application class.
 */

public class MyApplication extends Application {

    /**
     * Static so the manager stays referenced for the life of the process; it stays null for
     * premium users.
     */
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this, MyApplication::onMobileAdsInitialized);

        SharedPreferences prefs = DefaultPreferences.get(this);
        boolean premiumForever = prefs.getBoolean("premiumForever", false);
        boolean premiumSubscription = prefs.getBoolean("premiumSubscription", false);
        boolean premiumCode = PremiumCodeValidator.isValid(getString(R.string.premium_code));

        // show App Open Ads only to users without any kind of premium
        if (!(premiumForever || premiumSubscription || premiumCode)) appOpenManager = new AppOpenManager(this);
    }

    /**
     * The initialization status is ignored; nothing waits for it.
     */
    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {
    }
}
