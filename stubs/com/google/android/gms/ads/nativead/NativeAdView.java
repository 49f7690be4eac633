package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the ad SDK's native ad container (the SDK is not served): holds the ad and its views. */
public class NativeAdView extends FrameLayout {

    private View iconView, headlineView, bodyView, callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    /**
     * Only stores the ad here, while the real view registers the ad's clicks and impressions on
     * its asset views.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
