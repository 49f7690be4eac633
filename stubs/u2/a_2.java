package u2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import j2.f_2;
import j2.k_2;

/** Stand-in for the ad SDK's interstitial ad (the SDK is not served): loads at once; shown, it reports shown, then dismissed. */
public class a_2 {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private k_2 callback;

    /** Loads an interstitial. */
    public static void b(Context context, String adUnitId, f_2 request, b_2 loadCallback) {
        handler.post(() -> loadCallback.b(new a_2()));
    }

    /** Sets the full-screen content callback. */
    public void c(k_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad over the activity. */
    public void e(Activity activity) {
        handler.post(() -> {
            callback.e();
            callback.b();
        });
    }
}
