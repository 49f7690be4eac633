package j2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

import y2.b_2;

/** Stand-in for the ad SDK's native ad loader (the SDK is not served): delivers the asked number of ads on the main looper. */
public class e_2 {

    private final NativeAd.OnNativeAdLoadedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private e_2(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    /** Loads count ads. */
    public void b(f_2 request, int count) {
        for (int i = 1; i <= count; i++) {
            NativeAd ad = new NativeAd(i);
            handler.post(() -> listener.onNativeAdLoaded(ad));
        }
    }

    /** Builder: c the ad listener, e the failure listener, g the options, a builds. */
    public static class a_2 {
        private NativeAd.OnNativeAdLoadedListener listener;
        private c_2 adListener;
        private b_2 options;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 c(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public a_2 e(c_2 adListener) {
            this.adListener = adListener;
            return this;
        }

        public a_2 g(b_2 options) {
            this.options = options;
            return this;
        }

        public e_2 a() {
            return new e_2(listener);
        }
    }
}
