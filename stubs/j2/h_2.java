package j2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Stand-in for the ad SDK's banner view (the SDK is not served): a load reports loaded on the main looper. */
public class h_2 extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private g_2 adSize;
    private c_2 listener;

    public h_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void b(f_2 request) {
        handler.post(() -> {
            if (listener != null) listener.h();
        });
    }

    /** Destroys the banner. */
    public void a() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
