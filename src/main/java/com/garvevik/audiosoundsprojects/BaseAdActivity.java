/*
 * Supplies a base activity that shows three ad formats (an adaptive banner, an interstitial and a
 * batch of native ads) and gates each on the subclass's shouldHideAds check. onCreate builds the
 * layout and consent helper, sizes the banner slot, then posts initAds one second later, which
 * configures test devices, builds the shared AdRequest, starts all loads and requests consent.
 * Loaded native ads collect in nativeAds and the list view is redrawn after each load result.
 * maybeShowInterstitial hands control back through proceedAfterAd, either at once or from an
 * interstitial callback.
 */
package com.garvevik.audiosoundsprojects;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import common.ConsentHelper;
import common.R;

import utils.AdsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Subclasses supply the layout, the hide-ads decision and the post-interstitial continuation;
 * setupLayout runs inside onCreate before any other setup here.
 */
public abstract class BaseAdActivity extends AppCompatActivity {

    protected SharedPreferences prefs;
    protected ListView listView;

    protected BaseAdapter adapter;

    private AdView banner;

    /**
     * Built in loadAds and reused by every banner, interstitial and native request, so loads must
     * not start before loadAds has run.
     */
    private AdRequest adRequest;

    /**
     * Holds a ready-to-show interstitial, or null when none is loaded or the last one has been
     * shown or has failed.
     */
    protected InterstitialAd interstitialAd;

    private AdLoader nativeAdLoader;

    protected ConsentHelper consentHelper;

    protected boolean adLibsEnabled = false;

    /**
     * Grows by one entry per native ad delivered; the code shown only adds to this list.
     */
    List<NativeAd> nativeAds = new ArrayList<>();

    protected static String logTag = "ZDNPLX_ADS";

    protected Handler handler = new Handler();

    private Runnable initRunnable;

    protected boolean canRequestAds = false;

    public static String adNetwork = "google";

    AdListener bannerListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            Log.d(logTag, "AdMob banner onAdFailedToLoad, errorCode = " + error);
        }

        @Override
        public void onAdLoaded() {
            Log.d(logTag, "AdMob banner onAdLoaded");
            // GONE here frees the banner's space, whereas setupBanner and updateBannerVisibility
            // use INVISIBLE, which keeps the space reserved.
            banner.setVisibility(shouldHideAds() ? View.GONE : View.VISIBLE);
        }

    };
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units and truncates: 1080 px at density 2.75
        // gives 392.7, stored as 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void maybeShowInterstitial(int period) {
        Random rand = new Random();
        // nextInt(1000) yields 0 to 999; for example 612 qualifies and 613 does not.
        int number = rand.nextInt(1000);
        Log.d(logTag, "Random number = "+number);
        // period 0 always tries to show; otherwise about one call in four qualifies, since 250 of
        // the 1000 possible values are multiples of 4. Every path that shows no ad calls
        // proceedAfterAd at once; when an ad is shown, the dismiss or failed-to-show callback
        // calls it instead.
        if ((period == 0) || (number % 4 == 0)) {
            if (!shouldHideAds()) {
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                }
                else {
                    proceedAfterAd();
                }
            }
            else {
                proceedAfterAd();
            }
        }
        else {
            proceedAfterAd();
        }
    }

    /**
     * Package-private abstract, so only subclasses in this package can implement it.
     */
    abstract void proceedAfterAd();

    protected void initializeMobileAds() {
        Log.d(logTag, "inside initializeAdLibs");

        if (adLibsEnabled) {
            Log.d(logTag, "START initializeAdLibs");

            // Test device IDs come from two string resources and are applied only when
            // adLibsEnabled is true, which defaults to false.
            List<String> testDeviceIds = Arrays.asList(getString(R.string.test_device_id_1), getString(R.string.test_device_id_2));
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder()
                            .setTestDeviceIds(testDeviceIds)
                            .build();
            MobileAds.setRequestConfiguration(configuration);
        }
    }

    protected void refreshAdViews() {
        Log.d(logTag, "invalidateViews 1");
        // Requires adapter and listView to be non-null; onResume reaches here through
        // updateBannerVisibility, so setupLayout must have assigned both by then.
        adapter.notifyDataSetChanged();
        listView.invalidateViews();
    }

    public abstract boolean shouldHideAds();

    public void loadInterstitial() {
        // Uses the shared adRequest, so a call before loadAds has built it passes null.
        InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.d(
                                logTag, error.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.d(logTag, "AdMob interstitial onAdLoaded");
                        // The callback is attached only on a successful load; every branch clears
                        // interstitialAd, so one loaded ad is shown at most once.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(logTag, "AdMob interstitial was dismissed.");
                                // A replacement is loaded only after a dismiss, and only while ads
                                // are not hidden; a failed show loads none, so later
                                // maybeShowInterstitial calls proceed immediately.
                                interstitialAd = null;
                                if (!shouldHideAds())
                                    loadInterstitial();
                                // Runs the continuation that maybeShowInterstitial skipped when it
                                // displayed this ad.
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(
                                    AdError adError) {
                                Log.d(logTag, "AdMob interstitial failed to show.");
                                interstitialAd = null;
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                                Log.d(logTag, "The ad was shown.");
                            }
                        });
                    }
                });
    }
    /**
     * Set up layout of activity.
     */
    public abstract void setupLayout();

    protected void adjustBannerHeight() {
        RelativeLayout bannerContainer = findViewById(R.id.banner_container);
        ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
        // Reserves the container height before any banner exists so the layout does not jump when
        // the ad arrives.
        layoutParams.height = AdSize.SMART_BANNER.getHeightInPixels(this);
        bannerContainer.requestLayout();
        Log.d(logTag, "SMART_BANNER height = " + AdSize.SMART_BANNER.getHeightInPixels(this));
    }

    protected void loadAds() {
        // The request is built even when ads are hidden, so a later loadInterstitial call has one
        // to reuse.
        adRequest = new AdRequest.Builder().build();
        if (!shouldHideAds()) {
            setupBanner();
            loadInterstitial();
            loadNativeAd();
        }
    }

    protected void requestConsent() {
        consentHelper.requestConsent(this);
    }

    protected boolean isConsentFormAvailable() {
        return consentHelper.isConsentFormAvailable();
    }

    protected boolean canShowConsent() {
        return consentHelper.canShowConsent(shouldHideAds());
    }

    private void setupBanner() {
        banner = new AdView(this);
        banner.setAdUnitId(getString(R.string.banner_ad_unit_id));
        RelativeLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(banner);

        // Rechecks shouldHideAds, although loadAds has already checked it before calling this.
        banner.setVisibility(shouldHideAds() ? View.INVISIBLE : View.VISIBLE);
        banner.setAdListener(bannerListener);
        AdSize adSize = getAdSize();
        banner.setAdSize(adSize);
        banner.loadAd(adRequest);
    }

    protected void updateBannerVisibility() {
        // Banner is null until setupBanner runs after the one-second delay, so an early resume
        // only refreshes the list.
        if (shouldHideAds() && banner != null) {
            banner.setVisibility(View.INVISIBLE);
        }
        refreshAdViews();
    }

    private void loadNativeAd() {
        nativeAdLoader = new AdLoader.Builder(
                this, getString(R.string.native_ad_unit_id))
                .forNativeAd(
                        new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd ad) {
                                // Each delivered ad triggers a redraw so the adapter can show it
                                // as soon as it arrives.
                                Log.d(logTag, "onNativeAdLoaded Admob NATIVE ad " + ad.c());
                                nativeAds.add(ad);
                                refreshAdViews();
                            }
                        })
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
                                Log.d(logTag, "onAdFailedToLoad Admob NATIVE ad errorCode = "+error.getMessage());
                                // Redraws on failure too, so the list settles with whatever ads
                                // have arrived.
                                refreshAdViews();
                            }
                        })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(3)
                        .build())
                .build();
        // Requests as many ads as the native_ads_count integer resource gives; each one arrives
        // through the listener above.
        nativeAdLoader.loadAds(adRequest, getResources().getInteger(R.integer.native_ads_count));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout();

        canRequestAds = AdsUtils.canRequestAds(new WeakReference<>(this));

        // Subclasses can read the preferences after super.onCreate returns.
        prefs = settings.DefaultPreferences.get(this);

        consentHelper = new ConsentHelper(this);
        // Needs the banner_container view that setupLayout has just inflated.
        adjustBannerHeight();

        // Ad setup is deferred by one second after the activity is created.
        initRunnable = this::initAds;
        handler.postDelayed(initRunnable, 1000);
    }

    private void initAds() {
        // Request configuration is set before loadAds so the first requests carry the test-device
        // list; consent is requested only after loads have started.
        initializeMobileAds();
        loadAds();
        requestConsent();
    }

    @Override
    protected void onDestroy() {
        // Removes the delayed initAds if the activity is destroyed within its first second, so no
        // ads load into a dead activity.
        handler.removeCallbacks(initRunnable);
        if (banner != null) {
            banner.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBannerVisibility();
    }

}
