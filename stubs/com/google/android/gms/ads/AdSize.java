package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad SDK's ad size (the SDK is not served). */
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** The adaptive banner size for a width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Height is fixed at 50 or 90 dp here, while the real SDK works it out from the device.
        return new AdSize(widthDp, widthDp > 720 ? 90 : 50);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
