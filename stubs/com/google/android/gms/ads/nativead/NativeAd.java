package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/** Stand-in for the ad SDK's native ad (the SDK is not served): texts that carry the ad's number, no icon. */
public class NativeAd {

    private final int number;

    public NativeAd(int number) {
        this.number = number;
    }

    /** The response description, for logs. */
    public String c() {
        return "native ad " + number;
    }

    public Image getIcon() {
        // Always null here, while the real ad gives its icon image when one is served.
        return null;
    }

    public String getHeadline() {
        return "Ad " + number;
    }

    public String getBody() {
        return "Sponsored text " + number;
    }

    public String getCallToAction() {
        return "Open " + number;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
