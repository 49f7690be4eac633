package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/** Stand-in for the ad SDK's native ad loader (the SDK is not served): delivers the asked number of ads on the main looper. */
public class AdLoader {

    private final NativeAd.OnNativeAdLoadedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdLoader(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Delivers exactly count ads and never reports a failure to the AdListener, unlike the real
     * SDK, which may deliver fewer and calls onAdFailedToLoad on error.
     */
    public void loadAds(AdRequest request, int count) {
        for (int i = 1; i <= count; i++) {
            NativeAd ad = new NativeAd(i);
            handler.post(() -> listener.onNativeAdLoaded(ad));
        }
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener listener;
        private AdListener adListener;
        private NativeAdOptions options;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
