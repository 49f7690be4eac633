package com.google.android.gms.ads;

/** Stand-in for the ad SDK's ad listener (the SDK is not served). */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
