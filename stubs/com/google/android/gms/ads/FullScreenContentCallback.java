package com.google.android.gms.ads;

/** Stand-in for the ad SDK's full-screen content callback (the SDK is not served). */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
