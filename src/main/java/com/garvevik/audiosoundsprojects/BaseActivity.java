package com.garvevik.audiosoundsprojects;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import common.R;
import premium.PremiumCodeValidator;

public abstract class BaseActivity extends BaseAdActivity {

    public static final String TAG = "ZDNPLX_BASE";

    /** The screen to open once the interstitial is dismissed or skipped. */
    private Intent nextIntent;

    public boolean isPremium() {
        return prefs.getBoolean("premiumForever", false) || prefs.getBoolean("premiumSubscription", false)
                || PremiumCodeValidator.isValid(getString(R.string.premium_code));
    }

    @Override
    public boolean shouldHideAds() {
        return isPremium();
    }

    public void showPremiumDialog(Context context, String message) {
        new AlertDialog.Builder(context, R.style.dialog_theme)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Opens the screen through the interstitial. */
    protected void startWithInterstitial(Intent intent) {
        nextIntent = intent;
        maybeShowInterstitial(1);
    }

    @Override
    void proceedAfterAd() {
        if (nextIntent != null) {
            startActivity(nextIntent);
            nextIntent = null;
        }
    }
}
