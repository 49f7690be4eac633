package j2;

import android.content.Context;

/** Stand-in for the ad SDK's ad size (the SDK is not served). */
public class g_2 {

    /** The smart banner size. */
    public static final g_2 o = new g_2(-1, 50);

    private final int widthDp;
    private final int heightDp;

    private g_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** The adaptive banner size for a width in dp. */
    public static g_2 a(Context context, int widthDp) {
        return new g_2(widthDp, widthDp > 720 ? 90 : 50);
    }

    /** The height in pixels. */
    public int c(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
